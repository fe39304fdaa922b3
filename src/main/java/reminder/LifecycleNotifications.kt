package reminder

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.reminder.WinbackReminderNotification
import app.res.DrawableIds
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.PendingIntents
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.vocabulary.R
import notifications.NotificationChannels

/** A reminder on the reminder channel with [title], [text] (also its expanded text) and the tap [intent]. */
internal fun buildReminder(
    context: Context,
    manager: NotificationManagerCompat,
    title: String,
    text: String,
    intent: PendingIntent,
): Notification {
    val channel = NotificationChannels.createChannel(NotificationChannels.reminderChannel(), manager)
    return NotificationCompat.Builder(context, channel.id)
        .setContentTitle(title)
        .setContentText(text)
        .setStyle(NotificationCompat.BigTextStyle().bigText(text))
        .setSmallIcon(DrawableIds.notificationIcon)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setContentIntent(intent)
        .build()
}

/** Invites a user without a home-screen widget to add one; opens the home. */
class PromoteWidgetNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
        buildReminder(
            context, manager,
            context.getString(R.string.promote_widget_notification_title),
            context.getString(R.string.promote_widget_notification_message),
            QuoteNotificationIntents.homeIntent(context),
        )
}

/** A week before the subscription ends; opens the paywall. */
class SubscriptionEndNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
        buildReminder(
            context, manager,
            context.getString(R.string.subscription_end_notification_title),
            context.getString(R.string.subscription_end_notification_message),
            PendingIntents.getActivityPendingIntent(context, IntentFactory.createPremiumIntent(context)),
        )
}

/** The week's summary: [reads] words read; opens the stats through the home. */
class SundayWrapNotification(private val reads: Int) : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
        buildReminder(
            context, manager,
            context.getString(R.string.sunday_wrap_notification_title),
            context.getString(R.string.sunday_wrap_notification_message, reads),
            QuoteNotificationIntents.sundayWrapIntent(context, reads),
        )
}

/** The winback reminder under the name the reminder receiver uses. */
class WinbackNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
        WinbackReminderNotification().createNotification(context, manager)
}

/** Invites a user who has not practised yet to try the practice; opens it through the home. */
class TryPracticeNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification =
        buildReminder(
            context, manager,
            context.getString(R.string.try_practice_notification_title),
            context.getString(R.string.try_practice_notification_message),
            QuoteNotificationIntents.practiceIntent(context),
        )
}
