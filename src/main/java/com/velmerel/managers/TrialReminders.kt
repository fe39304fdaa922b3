package com.velmerel.managers

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.velmerel.view.menu.settings.subscription.ManageSubscriptionActivity
import com.velmerel.vocabulary.R
import reminder.ReminderNotification
import reminder.TrialReminderStore
import reminder.buildReminder

/** The reminders about a running free trial. */
object TrialReminders {

    /** The trial ends in TrialReminderStore.DAYS_BEFORE_END days; opens subscription management. */
    class TrialEndingNotification : ReminderNotification {
        override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
            buildReminder(
                context, manager,
                context.getString(R.string.trial_ending_notification_title),
                context.getString(R.string.trial_ending_notification_message, TrialReminderStore.DAYS_BEFORE_END),
                PendingIntents.getActivityPendingIntent(context, Intent(context, ManageSubscriptionActivity::class.java)),
            )
    }
}
