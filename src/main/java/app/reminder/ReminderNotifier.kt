package app.reminder

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import reminder.ReminderNotification

/**
 * A reminder that creates its notification (its channel first, on [NotificationManagerCompat]);
 * it is also a [ReminderNotification], so the receivers that post those can post it.
 */
interface ReminderNotifier : ReminderNotification {
    fun createNotification(context: Context, manager: NotificationManagerCompat): Notification

    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
        createNotification(context, manager)
}
