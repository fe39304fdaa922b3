package reminder

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.res.DrawableIds
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.model.Routine
import com.velmerel.vocabulary.R
import notifications.NotificationChannels
import notifications.RoutineSounds

/** The routine's daily practice reminder; tapping it opens practice. */
class RoutinePracticeNotification(private val routine: Routine) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val intent = QuoteNotificationIntents.practiceIntent(context)
        val ringtoneUri = RoutineSounds.getSoundUri(context, routine)
        val channel = NotificationChannels.createChannel(NotificationChannels.routineChannel("routineReminder-${routine.routineId}"), manager, soundUri = ringtoneUri)
        val message = context.getString(R.string.routine_practice_message)
        return NotificationCompat.Builder(context, channel.id)
            .setContentTitle(context.getString(R.string.routine_practice_title))
            .setContentText(message)
            .setSound(ringtoneUri)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(DrawableIds.notificationIcon)
            .setContentIntent(intent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .build()
    }
}
