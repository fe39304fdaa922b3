package streaknotifications

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.streak.LocalStreakStore
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.vocabulary.R
import reminder.ReminderNotification
import reminder.buildReminder

/** The streak's day count in [message] (a format with one number); opens the home. */
private fun streakReminder(context: Context, manager: NotificationManagerCompat, title: Int, message: Int): Notification =
    buildReminder(
        context, manager,
        context.getString(title),
        context.getString(message, LocalStreakStore.streak.count),
        QuoteNotificationIntents.homeIntent(context),
    )

/** In the evening, while today is still to be done to keep the streak. */
class DailyStreakNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
        streakReminder(context, manager, R.string.streak_daily_notification_title, R.string.streak_daily_notification_message)
}

/** The last call at night, on the same condition as the daily one. */
class NightStreakNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
        streakReminder(context, manager, R.string.streak_night_notification_title, R.string.streak_night_notification_message)
}

/** After the streak was lost: invites the user to start a new one. */
class LostStreaksNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
        streakReminder(context, manager, R.string.streak_lost_notification_title, R.string.streak_lost_notification_message)
}
