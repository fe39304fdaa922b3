package reminder

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** A reminder that builds its notification, creating its channel on [NotificationManagerCompat] first. */
interface ReminderNotification {
    fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification

    fun build(context: Context, manager: NotificationManagerCompat): Notification =
        buildNotification(context, manager)
}
