/*
 * Drives the share step of the flow. The value named isPro is true when the user is pro or lacks
 * rewarded access. When it is false, the result is set to Rewarded, saveAndShare runs at once and
 * a DismissEffect is composed. Otherwise a SharePopup is shown, and its confirmation runs
 * saveAndShare with the chosen result. saveAndShare logs the share, shows a rewarded ad only for a
 * non-null result, and then finishes the activity.
 */
package com.velmerel.view.share

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.velmerel.managers.Subscriptions
import com.velmerel.managers.UserManager
import ads.RewardedAdManager
import com.velmerel.managers.Analytics
import com.velmerel.managers.ShareRewardCallback
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import components.DismissEffect
import components.SharePopup
import com.velmerel.model.ShareResult

internal class ShareFlowComposable(
    private val activity: ShareFlowActivity,
    private val theme: Theme,
    private val quote: UserQuote
) {
    @Composable
    fun showShareContent(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val context = LocalContext.current
        // The route must carry a type argument; a missing one throws IllegalArgumentException
        // during composition.
        val type = requireNotNull(backStackEntry.arguments?.getString("type"))
        // Evaluated once and remembered, so a subscription change while this screen is shown does
        // not switch the branch taken.
        val isPro = remember {
            Subscriptions.isPro() || !Subscriptions.hasRewardedAccess()
        }
        val hostActivity = remember(context) { activity.findAppCompatActivity() }
        var showPopup by remember { mutableStateOf(false) }
        var dismissed by remember { mutableStateOf(false) }
        // On the direct path this is always Rewarded; on the popup path it is whatever the popup
        // confirms.
        var result by remember { mutableStateOf<ShareResult?>(null) }

        // Runs once. Exactly one branch changes state, and that change causes the recomposition
        // that shows either the popup or the dismiss effect.
        LaunchedEffect(Unit) {
            if (!isPro) {
                result = ShareResult.Rewarded
                saveAndShare(
                    type,
                    quote,
                    activity,
                    hostActivity,
                    theme,
                    result
                )
                // Set after saveAndShare has already called finish, so DismissEffect is composed
                // while the activity is finishing.
                dismissed = true
            } else {
                showPopup = true
            }
        }

        if (showPopup) {
            // Dismissing finishes the flow without logging a share. Confirming stores the popup's
            // result before running saveAndShare, which finishes the activity itself.
            SharePopup(
                onDismiss = {
                    activity.finish()
                },
                onConfirm = {
                    result = it
                    saveAndShare(
                        type,
                        quote,
                        activity,
                        hostActivity,
                        theme,
                        result
                    )
                }
            )
        }

        if (dismissed) {
            DismissEffect(
                onDismiss = SharePopupDismiss
            )
        }
    }

    companion object {
        /**
         * Shared by the direct path and the popup callback, always in the order: log, then ad,
         * then finish.
         */
        private fun saveAndShare(
            type: String,
            quote: UserQuote,
            activity: ShareFlowActivity,
            hostActivity: AppCompatActivity,
            theme: Theme,
            shareResult: ShareResult?
        ) {
            // The type argument is sent as quoteId; origin and target are fixed strings.
            Analytics.logShare(
                user = UserManager.current(),
                quoteId = type,
                quote = quote,
                origin = "Popup",
                target = "Mini Main"
            )
            // A null result skips the ad, but the share is still logged and the activity still
            // finished.
            shareResult?.let {
                RewardedAdManager.showRewardedAd(
                    activity = hostActivity,
                    listener = ShareRewardCallback(
                        type = type,
                        result = shareResult,
                        theme = theme,
                        quote = quote
                    )
                )
            }
            // Runs right after the ad is requested, without waiting for it. The callback gets
            // type, result, theme and quote through its constructor.
            activity.finish()
        }

        /**
         * Same wrapper walk as in the collections step: returns the first AppCompatActivity in the
         * baseContext chain, or throws IllegalStateException.
         */
        private fun Context.findAppCompatActivity(): AppCompatActivity {
            var ctx = this
            while (ctx is ContextWrapper) {
                if (ctx is AppCompatActivity) return ctx
                ctx = ctx.baseContext
            }
            throw IllegalStateException("No activity found")
        }
    }
}
