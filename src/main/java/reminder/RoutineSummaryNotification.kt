/*
 * Builds the routine summary notification. Tapping it runs prayerChatIntent, and it shares the
 * routine's channel string and sound with the other routine notifications.
 */
package reminder

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.res.DrawableIds
import app.res.ResourceIds
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.model.Routine
import notifications.NotificationChannels
import notifications.RoutineSounds

class RoutineSummaryNotification(private val routine: Routine) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val intent = QuoteNotificationIntents.prayerChatIntent(
            context
        )

        val ringtoneUri = RoutineSounds.getSoundUri(context, routine)
        val helper = NotificationChannels
        // The channel string ties this notification to its routine, so routineId 7 gives
        // "routineReminder-7", the same string the other routine notifications build.
        val channel = helper.createChannel(helper.routineChannel("routineReminder-${routine.routineId}"), manager, soundUri = ringtoneUri)
        // The text is read once and reused for both the content text and the BigTextStyle, so the
        // expanded view shows the whole message.
        val text = context.getString(ResourceIds.routineSummaryMessage)
        return NotificationCompat.Builder(context, channel.id)
            .setContentTitle(context.getString(ResourceIds.routineSummaryTitle))
            .setContentText(text)
            .setSound(ringtoneUri)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(DrawableIds.notificationIcon)
            .setContentIntent(intent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .build()
    }
}
