/*
 * Handles the save step of the share flow, which always ends by navigating to
 * share/resource/{type}. With rewarded access it navigates at once. Without it, it launches
 * SaveImageContract with a rewarded save-image request and navigates when any result comes back.
 */
package com.velmerel.view.share

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.velmerel.managers.Subscriptions
import contracts.SaveImageContract
import contracts.SaveRequest
import ads.AdTarget
import sources.SaveSource

internal class ShareFlowSaveComposable(
    private val navController: NavHostController
) {
    @Composable
    fun showSaveContent(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Holds hasRewardedAccess(), read once and remembered; true skips the save contract
        // entirely.
        val isPro = remember { Subscriptions.hasRewardedAccess() }
        val type = requireNotNull(backStackEntry.arguments?.getString("type"))

        // The result value is ignored, so a cancelled or failed save still moves on to the
        // resource route with the same type.
        val launcher = rememberLauncherForActivityResult(
            contract = SaveImageContract(),
            onResult = {
                navController.navigate("share/resource/$type")
            }
        )

        // Runs once per entry into composition, so the navigation or launch is not repeated on
        // recomposition.
        LaunchedEffect(Unit) {
            if (isPro) {
                navController.navigate("share/resource/$type")
            } else {
                launcher.launch(
                    SaveRequest(
                        type = AdTarget.SaveImage,
                        source = SaveSource("Ad Rewarded Save Image")
                    )
                )
            }
        }
    }
}
