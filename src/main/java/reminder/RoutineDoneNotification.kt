/*
 * Builds the notification shown when a routine is done. The routine's sound goes both into a
 * per-routine channel and onto the builder, and a tap launches the intent from routineDoneIntent.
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

class RoutineDoneNotification(private val routine: Routine) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val intent = QuoteNotificationIntents.routineDoneIntent(context)
        val ringtoneUri = RoutineSounds.getSoundUri(context, routine)
        val helper = NotificationChannels
        // The channel string carries the routine id, so routineId 7 gives "routineReminder-7". The
        // routine's sound is passed to createChannel as well as to setSound below. On Android 8
        // and later the channel's sound governs playback; before that, the builder's sound is
        // used.
        val channel = helper.createChannel(helper.routineChannel("routineReminder-${routine.routineId}"), manager, soundUri = ringtoneUri)
        return NotificationCompat.Builder(context, channel.id)
            .setContentTitle(context.getString(ResourceIds.routineDoneTitle))
            .setContentText(context.getString(ResourceIds.routineDoneMessage))
            .setSound(ringtoneUri)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(DrawableIds.notificationIcon)
            .setContentIntent(intent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(ResourceIds.routineDoneMessage)))
            .build()
    }
}
