/*
 * Sets or clears one exact alarm that broadcasts a subscription-end action to SparringReceiver
 * seven days before the stored premium expiry. scheduleReminder reads the setting and the expiry
 * string, then parses the string with the current language's date pattern. It skips scheduling
 * when the setting is disabled or the date is empty, unparsable or already past. Both methods
 * build the same receiver, action and request code, so cancelReminder matches the alarm that
 * scheduleReminder set.
 */
package app.subscription

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import utils.DateUtils
import app.screen.Logger
import app.screen.PendingIntentFlags
import app.core.scheduleExactAlarm
import com.velmerel.managers.DatePatterns
import com.velmerel.managers.SettingsManager
import com.velmerel.receivers.SparringReceiver
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object SubscriptionEndReminder {

    fun scheduleReminder(context: Context) {
        if (!SettingsManager.isSubscriptionEndReminderEnabled()) {
            Logger.log("SubscriptionEndReminder", "Subscription end reminder is disabled")
            // Turning the setting off also removes any alarm already set.
            cancelReminder(context)
            return
        }

        val rawDate = SettingsManager.getPremiumExpiresDate()
        if (rawDate.isEmpty()) {
            Logger.log("SubscriptionEndReminder", "Premium expiration date is empty, cannot schedule reminder")
            return
        }

        // The pattern depends on the app language, so the stored string parses only if it is in
        // that language's format.
        val sdf = SimpleDateFormat(
            DatePatterns.patternFor(SettingsManager.getLanguage()),
            Locale.getDefault()
        )
        // A thrown exception and a null result both end without scheduling.
        val expirationDate = try {
            sdf.parse(rawDate)
        } catch (e: Exception) {
            Logger.log("SubscriptionEndReminder", "Failed to parse expiration date: $rawDate - ${e.message}")
            return
        } ?: return

        // Subtract 7 days (1 week before expiration)
        val reminderDate = Date(expirationDate.time - TimeUnit.DAYS.toMillis(7))
        // For example, an expiry 5 days away gives a reminder time 2 days in the past, so nothing
        // is scheduled.
        if (reminderDate.before(Date())) {
            Logger.log("SubscriptionEndReminder", "Reminder time is in the past, cannot schedule")
            return
        }

        val intent = Intent(context, SparringReceiver::class.java).apply {
            action = "com.velmerel.reminders.SUBSCRIPTION_END_REMINDER_NOTIFICATION"
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            2147483640,
            intent,
            PendingIntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        // Cancel the previous alarm if it existed
        alarmManager.cancel(pendingIntent)

        // The alarm for this same intent was cancelled just above, so rescheduling replaces the
        // reminder rather than adding a second one.
        val triggerTime = reminderDate.time
        alarmManager.scheduleExactAlarm(triggerTime, pendingIntent, tag = "SubscriptionEndReminder")
        Logger.log(
            "SubscriptionEndReminder",
            "Scheduled subscription end reminder to ${DateUtils.formatDate(reminderDate, "dd-MM-yyyy HH:mm")}"
        )
    }

    fun cancelReminder(context: Context) {
        val intent = Intent(context, SparringReceiver::class.java).apply {
            action = "com.velmerel.reminders.SUBSCRIPTION_END_REMINDER_NOTIFICATION"
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            2147483640,
            intent,
            PendingIntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        Logger.log("SubscriptionEndReminder", "Cancelled subscription end reminder")
    }
}
