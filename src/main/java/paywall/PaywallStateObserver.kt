package paywall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.velmerel.managers.Analytics
import reminder.TrialReminderEffect
import reminder.rememberReminderDays
import up.AppPremiumState

/**
 * Follows a trial paywall while it is shown: logs its view once with its [origin], and keeps the
 * stored trial reminder in step with the reminder switch ([reminderEnabled]) for the state's product.
 */
@Composable
fun PaywallStateObserver(state: AppPremiumState, reminderEnabled: Boolean, origin: String) {
    LaunchedEffect(Unit) {
        Analytics.trackEvent("Premium Screen - Viewed", mapOf("Origin" to origin, "Product" to state.product.productId))
    }
    TrialReminderEffect(state, reminderEnabled, rememberReminderDays())
}
