/*
 * Builds the notification for the end of a routine. It uses the same per-routine channel and sound
 * lookup as the other routine notifications and shows the routine-end text both collapsed and
 * expanded. A tap runs the intent from writeQuoteIntent.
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

class RoutineEndNotification(private val routine: Routine) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val intent = QuoteNotificationIntents.writeQuoteIntent(
            context
        )
        val helper = RoutineSounds
        val ringtoneUri = helper.getSoundUri(context, routine)
        // The start, summary, done and quote notifications build the same
        // "routineReminder-<routineId>" string. For one routine, all of them pass that string
        // together with the same sound to createChannel.
        val channel = NotificationChannels.createChannel(NotificationChannels.routineChannel("routineReminder-${routine.routineId}"), manager, soundUri = ringtoneUri)
        return NotificationCompat.Builder(context, channel.id)
            .setContentTitle(context.getString(ResourceIds.routineEndTitle))
            .setContentText(context.getString(ResourceIds.routineEndMessage))
            .setSmallIcon(DrawableIds.notificationIcon)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(helper.getSoundUri(context, routine))
            .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(ResourceIds.routineEndMessage)))
            .setContentIntent(intent)
            .build()
    }
}
