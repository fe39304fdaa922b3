package dp

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import notifications.NotificationChannels

/**
 * Creates the app's notification channels (the default, reminder and billing ones) when a session
 * starts, so they are listed in the system settings before the first notification is posted.
 */
object NotificationSetup {

    fun setup(context: Context) {
        val manager = NotificationManagerCompat.from(context)
        listOf(
            NotificationChannels.defaultChannelId(),
            NotificationChannels.reminderChannel(),
            NotificationChannels.billingChannel(),
        ).forEach { NotificationChannels.createChannel(it, manager) }
    }
}
