/*
 * Shows the share flow's error screen with a localized title, message and action label. Each of
 * the three user actions logs its own analytics event, all carrying the same type parameter. The
 * action button and retry then finish the activity, while dismiss only logs.
 */
package com.velmerel.view.share

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.velmerel.managers.Analytics
import components.ErrorContent
import icons.AppIcons
import com.velmerel.vocabulary.R

internal class ShareFlowErrorComposable(
    private val activity: ShareFlowActivity
) {
    @Composable
    fun showErrorContent(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Retry does not repeat the failed step. Like the action button, it logs and then
        // finishes, so both leave the share flow.
        ErrorContent(
            icon = AppIcons.Error,
            title = stringResource(R.string.error_title),
            message = stringResource(R.string.error_message),
            action = Pair(
                stringResource(R.string.error_action),
                {
                    // In both closing callbacks the event is logged before finish() is called.
                    Analytics.log(
                        event = Analytics.AnalyticsEvent.actionClicked(),
                        params = mapOf(
                            "type" to Analytics.AnalyticsEvent.typeValue()
                        )
                    )
                    activity.finish()
                }
            ),
            onDismiss = {
                Analytics.log(
                    event = Analytics.AnalyticsEvent.dismissed(),
                    params = mapOf(
                        "type" to Analytics.AnalyticsEvent.typeValue()
                    )
                )
            },
            onRetry = {
                Analytics.log(
                    event = Analytics.AnalyticsEvent.retryClicked(),
                    params = mapOf(
                        "type" to Analytics.AnalyticsEvent.typeValue()
                    )
                )
                activity.finish()
            }
        )
    }
}
