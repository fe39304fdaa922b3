package reminder

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.res.DrawableIds
import com.google.firebase.messaging.RemoteMessage
import com.velmerel.managers.getActivityPendingIntent
import notifications.NotificationChannels

/** The reminder a push message carries: its title and body, opening the app when tapped. */
fun ReminderNotification(message: RemoteMessage): ReminderNotification = RemoteReminderNotification(message)

private class RemoteReminderNotification(private val message: RemoteMessage) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val title = message.notification?.title ?: message.data["title"]
        val body = message.notification?.body ?: message.data["body"]
        return textNotification(context, manager, title, body)
    }
}

/** A notification with [title] and [body] on the default channel that opens the app when tapped. */
internal fun textNotification(context: Context, manager: NotificationManagerCompat, title: String?, body: String?): Notification {
    val channel = NotificationChannels.createChannel(NotificationChannels.defaultChannelId(), manager)
    val builder = NotificationCompat.Builder(context, channel.id)
        .setContentTitle(title)
        .setContentText(body)
        .setStyle(NotificationCompat.BigTextStyle().bigText(body))
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setSmallIcon(DrawableIds.notificationIcon)
    context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
        builder.setContentIntent(getActivityPendingIntent(context, it))
    }
    return builder.build()
}
