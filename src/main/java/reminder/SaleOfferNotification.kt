package reminder

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.res.DrawableIds
import com.velmerel.managers.getActivityPendingIntent
import com.velmerel.vocabulary.R
import notifications.NotificationChannels

/** The sale push: a short offer note that opens the app when tapped. */
class SaleOfferNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val title = context.getString(R.string.sale_offer_notification_title)
        val body = context.getString(R.string.sale_offer_notification_text)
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
}
