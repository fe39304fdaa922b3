/*
 * Builds the winback reminder notification and records analytics when the app is opened from such
 * a reminder. createNotification reads the title and description strings, wraps a winback launch
 * intent tagged with origin extras in a pending intent, makes sure the default channel exists, and
 * assembles a high-priority notification that clears itself when tapped. The companion's
 * trackReminderLaunch runs separately and sends the same two strings as an analytics event, so the
 * logged texts match what the notification shows.
 */
package app.reminder

import android.app.Notification
import android.content.Context
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import notifications.NotificationChannels
import com.velmerel.vocabulary.R
import app.screen.AppConstants
import com.velmerel.managers.Analytics
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.PendingIntents

// Returns a fully-configured notification object for the "winback" reminder.
class WinbackReminderNotification : ReminderNotifier {
    override fun createNotification(
        context: Context,
        manager: NotificationManagerCompat
    ): Notification {
        val title = context.getString(R.string.reminder_title_basic)
        val description = context.getString(R.string.winback_description)

        // The extras let the launched screen tell this tap apart from other launches, and the
        // boolean flag marks it as the winback reminder.
        val intent = IntentFactory.getWinbackIntent(context).apply { 
            putExtra(AppConstants.EXTRA_ORIGIN, "Winback")
            putExtra(AppConstants.EXTRA_ORIGIN_DETAIL, "Winback Local")
            putExtra(AppConstants.EXTRA_LAUNCH_SOURCE, "fromNotification")
            putExtra("extra_winback_reminder", true)
        }
        
        val pending = PendingIntents.getActivityPendingIntent(context, intent)

        // The channel is created before the builder because the builder needs its id; on Android 8
        // and later the channel's settings, not the priority and sound set below, decide how the
        // notification alerts.
        val channel = NotificationChannels.createChannel(NotificationChannels.defaultChannelId(), manager)

        val builder = NotificationCompat.Builder(context, channel.getId())
            .setContentTitle(title)
            .setContentText(description)
            .setStyle(NotificationCompat.BigTextStyle().bigText(description))
            .setSmallIcon(R.drawable.ic_notification_status_bar)
            .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pending)

        return builder.build()
    }

    companion object {
        fun trackReminderLaunch(context: Context) {
            val message = context.getString(R.string.winback_description)
            val title = context.getString(R.string.reminder_title_basic)

            // Quote and Full quote both carry the description text.
            val params = mapOf(
                "id" to "winback-Sale",
                "deeplink" to "winbacklocal",
                "Title" to title,
                "Quote" to message,
                "Full quote" to message
            )

            Analytics.trackEvent("Launched from reminder", params)
        }
    }
}
