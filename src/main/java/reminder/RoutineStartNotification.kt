/*
 * Builds the notification for the start of a routine, on the routine's own channel and sound. It
 * shows the routine-start text both collapsed and expanded, and its tap action is dailyChatIntent.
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

class RoutineStartNotification(private val routine: Routine) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val intent = QuoteNotificationIntents.dailyChatIntent(
            context
        )

        val ringtoneUri = RoutineSounds.getSoundUri(context, routine)
        val helper = NotificationChannels
        // createChannel gets the routine's sound so the channel plays it on Android 8 and later.
        // setSound below sets the same sound for older versions, where the builder's sound is
        // used.
        val channel = helper.createChannel(helper.routineChannel("routineReminder-${routine.routineId}"), manager, soundUri = ringtoneUri)
        return NotificationCompat.Builder(context, channel.id)
            .setContentTitle(context.getString(ResourceIds.routineStartTitle))
            .setContentText(context.getString(ResourceIds.routineStartMessage))
            .setSound(ringtoneUri)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(DrawableIds.notificationIcon)
            .setContentIntent(intent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(ResourceIds.routineStartMessage)))
            .build()
    }
}
