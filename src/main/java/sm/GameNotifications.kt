package sm

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import notifications.NotificationChannels

/**
 * The notification channel that the reminders (the routine and game reminders of AlarmReceiver)
 * post on, created or brought up to date whenever the reminders are set again, so the channel is
 * there before the first alarm fires.
 */
object GameNotifications {
    fun refresh(context: Context) {
        NotificationChannels.createChannel(
            NotificationChannels.reminderChannel(),
            NotificationManagerCompat.from(context)
        )
    }
}
