/*
 * Either flips the stored watermark visibility and logs it, or, when the stored shown flag is off,
 * opens the remove-watermark screen and waits for its result. The launcher callback sends a
 * premium result to the congratulations destination and finishes the activity otherwise, so in
 * that branch the activity stays open until the result arrives.
 */
package com.velmerel.view.share

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.velmerel.managers.Analytics
import com.velmerel.managers.IntentFactory as RemoveWatermarkIntents
import com.velmerel.managers.WatermarkPrefs
import helpers.IntentExtras as ExtraKeys
import extensions.isPremiumResult
import helpers.launchForResult
import extensions.toFlag
import app.screen.withoutNullValues as toParams

/** Toggles the watermark, or launches the remove-watermark screen and handles its result. */
@Composable
fun WatermarkRoute(navController: NavHostController, activity: ShareFlowActivity, origin: String?) {
    val context = LocalContext.current
    // Remembered so the branch chosen below stays fixed across recompositions.
    val wasShown = remember { WatermarkPrefs.loadShown() }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.isPremiumResult()) {
            navController.navigate("share/premium/congratulations")
        } else {
            activity.finish()
        }
    }
    LaunchedEffect(Unit) {
        if (wasShown) {
            // Example: isShown true is stored as false, so "Hidden" below is built from !false,
            // which is true.
            WatermarkPrefs.setShown(!WatermarkPrefs.isShown())
            Analytics.log("Share - Watermark Toggle",
                mapOf(
                "Hidden" to (!WatermarkPrefs.isShown()).toFlag(true),
                "Origin" to origin
            ).toParams()
            )
            activity.finish()
        } else {
            val intent = RemoveWatermarkIntents.create(context).apply {
                putExtra(ExtraKeys.ACTION, "Remove Watermark")
                putExtra(ExtraKeys.SOURCE, "Share")
            }
            // The activity is not finished here; the launcher callback above decides what happens
            // next.
            launcher.launchForResult(context, intent)
        }
    }
}
