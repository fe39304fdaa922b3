/*
 * Posts a sale offer notification on a SHOW_NOTIFICATION broadcast, subject to rate limits. It
 * defers when the in-app sale paywall was seen within 24 hours, and otherwise shows at most once
 * per 24 hours based on the last stored show time. It also needs SettingsManager.alwaysTrue() to
 * return false and no billing issue state.
 */
package com.velmerel.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.SettingsManager
import dl.SaleOfferStore
import com.velmerel.managers.NotificationHelper
import reminder.SaleOfferNotification
import sm.PaywallSeenTracker
import app.screen.Logger
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class OffersReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent) {
        Logger.log("OffersReceiver", "onReceive Offer Notification")
        if (
            intent.action == "com.velmerel.OffersReceiver.SHOW_NOTIFICATION" &&
            !SettingsManager.alwaysTrue() &&
            SettingsManager.getBillingIssueState() == null
        ) {
            val now = System.currentTimeMillis()
            // A value of 0 means never seen and skips the deferral. Because of abs, a stored time
            // up to 24h ahead of now defers too; for example, seen 3h ago defers and seen 30h ago
            // does not.
            val inAppSaleSeenAt = SaleOfferStore.lastShownAt("normalSaleOffer")
            // Skip when the in-app sale paywall was seen within the last 24h.
            if (inAppSaleSeenAt > 0L && abs(now - inAppSaleSeenAt) < TimeUnit.HOURS.toMillis(24)) {
                Logger.log("OffersReceiver", "Sale push deferred: in-app sale paywall seen <24h ago")
                PaywallSeenTracker.deferSaleOffer(context)
                return
            }
            val lastShowed = SettingsManager.getLastSaleReminderShowed()
            // With no stored date the notification shows at once. Otherwise, last shown 20h ago
            // skips and 25h ago shows.
            if (lastShowed == null || now - lastShowed.time >= TimeUnit.HOURS.toMillis(24)) {
                showSaleNotification(context)
            }
        }
    }

    private fun showSaleNotification(context: Context) {
        // The time is saved before canNotify is checked, so a blocked notification still starts a
        // new 24h window.
        SettingsManager.setLastSaleReminderShowed(Date())
        val notificationManager = NotificationManagerCompat.from(context)
        if (NotificationHelper.canNotify(context)) {
            AnalyticsManager.trackEvent("App Notifications - Showed", "type" to "SaleOffer")
            notificationManager.notify(
                NotificationHelper.notificationId,
                SaleOfferNotification().buildNotification(context, notificationManager)
            )
        }
    }
}
