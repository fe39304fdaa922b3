/*
 * Builds a routine reminder that asks the user about a word from a UserQuote. The word comes
 * through QuoteUtils.wordEntry and goes into one of two message templates chosen by the GameType.
 * A tap runs gameReminderIntent for that quote and game type. Channel and sound come from the
 * routine, as in the other routine notifications.
 */
package reminder

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.res.DrawableIds
import app.res.ResourceIds
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.QuoteUtils
import com.velmerel.model.Routine
import com.velmerel.model.UserQuote
import game.GameType
import notifications.NotificationChannels
import notifications.RoutineSounds

class RoutineQuoteNotification(
    private val routine: Routine,
    private val index: Int,
    private val userQuote: UserQuote,
    private val gameType: GameType
) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val ringtoneUri = RoutineSounds.getSoundUri(context, routine)
        val helper = NotificationChannels
        val channel = helper.createChannel(
            helper.routineChannel("routineReminder-${routine.routineId}"),
            manager,
            soundUri = ringtoneUri
        )
        val intent = QuoteNotificationIntents.gameReminderIntent(context, userQuote, gameType)

        val title = context.getString(ResourceIds.routineQuoteTitle)

        // Only the entry's word reaches the message, and each template takes it as its single
        // format argument.
        val word = QuoteUtils.wordEntry(userQuote).word

        // Only ReminderSynonymMatch picks the synonym template; every other GameType falls back to
        // routineQuoteMessage. A game type that needs its own wording needs another branch here.
        val message = when (gameType) {
            GameType.ReminderSynonymMatch -> context.getString(
                ResourceIds.synonymMatchMessage, word
            )

            else -> context.getString(
                ResourceIds.routineQuoteMessage, word
            )
        }
        return NotificationCompat.Builder(context, channel.id)
            .setSound(ringtoneUri)
            .setSmallIcon(DrawableIds.notificationIcon)
            .setContentTitle(title)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentText(message)
            .build()
    }
}
