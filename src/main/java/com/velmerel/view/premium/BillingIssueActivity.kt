/*
 * Shows a billing issue screen whose day count comes from the stored grace period end date.
 * onCreate reads the issue type from the intent, logs a reminder-tap event when the intent marks a
 * reminder and the type is known, then renders the screen in PremiumTheme. The back action logs an
 * event and closes the activity with a transition, and the manage-subscription action opens an
 * external resource link.
 */
package com.velmerel.view.premium

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import billing.BillingIssueType
import app.sale.BillingIssueScreen
import app.screen.BaseActivity
import app.theme.PremiumTheme
import utils.DateUtils
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.ExternalAppLauncher
import com.velmerel.managers.SettingsManager
import java.util.Locale

class BillingIssueActivity : BaseActivity() {

    companion object

    private fun getDaysSinceStoredDate(): Int {
        // No stored grace period date gives 0.
        val key = SettingsManager.gracePeriodEndDate ?: return 0
        val locale = Locale.US
        // A fixed locale keeps parsing independent of the device locale; a date that fails to
        // parse also gives 0.
        val then = DateUtils.parseDate(key, "dd-MM-yyyy", locale) ?: return 0
        // Any negative day difference is clamped to 0.
        return DateUtils.daysBetween(DateUtils.now(), then).coerceAtLeast(0)
    }

    @Composable
    private fun composeBillingContent(
        type: BillingIssueType?,
        activity: BillingIssueActivity,
    ) {
        PremiumTheme {
            composeBillingIssueView(type, activity)
        }
    }

    @Composable
    private fun composeBillingIssueView(
        type: BillingIssueType?,
        activity: BillingIssueActivity,
    ) {
        // Computed once when this composable enters composition and not refreshed while the screen
        // stays shown.
        val daySt = remember { mutableIntStateOf(activity.getDaysSinceStoredDate()) }
        BillingIssueScreen(
            daysSince = daySt.intValue,
            issueType = type,
            onManageSubscriptionTap = {
                ExternalAppLauncher.openResourceLink(activity)
            },
            onBackTap = {
                AnalyticsManager.trackEvent(
                    "Back Button Tapped",
                    mapOf("Origin" to "Billing Issue Screen")
                )
                activity.finishWithScreenTransition(activity)
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type is null when the extra is missing or when BillingIssueType.from yields null for
        // it.
        val type = intent.getStringExtra("billing_issue_type")
            ?.let { BillingIssueType.from(it) }
        // The reminder event is skipped when the type is unknown, since it needs the type's
        // analytics name.
        if (intent.getBooleanExtra("from_reminder", false) && type != null) {
            AnalyticsManager.trackEvent(
                "Billing Recovery Reminder - Tapped",
                mapOf("Billing Issue Type" to type.analyticsName),
            )
        }
        setContent { composeBillingContent(type, this) }
    }
}
