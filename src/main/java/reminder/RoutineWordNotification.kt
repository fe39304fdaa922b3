package reminder

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.res.DrawableIds
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.model.Routine
import com.velmerel.receivers.NotificationActionsService
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R
import notifications.NotificationChannels
import notifications.RoutineSounds

/**
 * A routine's quote reminder: the word as title and [messageNotification] (the word, its text and
 * example, one a line) as body, on the routine's channel with its sound. A tap opens the quote on
 * the home screen ([shouldDeliver]: as the word of the day); the actions share it, add it to the
 * favorites (NotificationActionsService), show more about it and play its pronunciation, keyed by
 * [notificationId] so that each reminder keeps its quote.
 */
class RoutineWordNotification(
    private val routine: Routine,
    private val notificationId: Int,
    private val messageNotification: String,
    private val messageAll: UserQuote,
    private val shouldDeliver: Boolean
) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val ringtoneUri = RoutineSounds.getSoundUri(context, routine)
        val channels = NotificationChannels
        val channel = channels.createChannel(
            channels.routineChannel("routineReminder-${routine.routineId}"),
            manager,
            soundUri = ringtoneUri
        )
        val lines = messageNotification.lines().filter { it.isNotBlank() }
        val title = lines.firstOrNull().orEmpty()
        val body = lines.drop(1).joinToString("\n").ifEmpty { messageNotification }
        return NotificationCompat.Builder(context, channel.id)
            .setSmallIcon(DrawableIds.notificationIcon)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setSound(ringtoneUri)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(QuoteNotificationIntents.quoteReminderIntent(context, messageAll, shouldDeliver))
            .addAction(0, context.getString(R.string.share), QuoteNotificationIntents.shareQuoteIntent(context, notificationId, messageAll))
            .addAction(0, context.getString(R.string.favorite), PendingIntent.getService(
                context, notificationId, NotificationActionsService.createMarkFavoriteIntent(context, notificationId, messageAll),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            ))
            .addAction(0, context.getString(R.string.notification_action_more_information), QuoteNotificationIntents.moreInfoIntent(context, notificationId, messageAll))
            .addAction(0, context.getString(R.string.notification_action_hear_pronunciation), QuoteNotificationIntents.hearPronunciationIntent(context, notificationId, messageAll))
            .build()
    }
}
