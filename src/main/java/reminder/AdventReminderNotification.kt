/*
 * Builds the high-priority advent calendar reminder for one AdventDay. It fills a message template
 * with the day, takes its channel from NotificationChannels, and returns a Notification that opens
 * the calendar when tapped and clears itself afterwards.
 */
package reminder

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.res.DrawableIds
import app.res.ResourceIds
import com.velmerel.advent.AdventDay
import com.velmerel.advent.AdventTexts
import com.velmerel.managers.QuoteNotificationIntents
import notifications.NotificationChannels

class AdventReminderNotification(private val day: AdventDay) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val helper = NotificationChannels
        // createChannel returns the object whose id the builder needs, so it runs before the
        // builder.
        val channel = helper.createChannel(helper.reminderChannel(), manager)
        val res = context.getString(ResourceIds.adventReminderMessage)
        // The same message feeds both the content text and the BigTextStyle, so the expanded view
        // shows the whole text instead of one cut-off line.
        val message = AdventTexts.buildMessage(day, res)
        return NotificationCompat.Builder(context, channel.id)
            .setContentTitle(context.getString(ResourceIds.adventReminderTitle))
            .setContentText(message).setSmallIcon(DrawableIds.notificationIcon)
            .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(QuoteNotificationIntents.calendarIntent(context, origin = "Reminder"))
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .build()
    }
}
