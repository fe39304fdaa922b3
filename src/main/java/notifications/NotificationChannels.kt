package notifications

import android.media.AudioAttributes
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat

/**
 * The app's notification channels. Each notification creates (or updates) its channel through
 * [createChannel] before building, because the builder takes the channel's id.
 */
object NotificationChannels {
    private const val DEFAULT_CHANNEL = "default"
    private const val REMINDER_CHANNEL = "reminders"
    private const val BILLING_CHANNEL = "billing"

    fun defaultChannelId(): String = DEFAULT_CHANNEL

    fun reminderChannel(): String = REMINDER_CHANNEL

    fun billingChannel(): String = BILLING_CHANNEL

    /** A routine gets a channel of its own, so its chosen sound is kept per routine. */
    fun routineChannel(id: String): String = id

    /**
     * Creates the channel [id] on [manager] and returns it. With a [soundUri] the channel plays
     * that sound; a channel's sound is fixed once created, so a routine sound lives in its own channel.
     */
    fun createChannel(
        id: String,
        manager: NotificationManagerCompat,
        soundUri: Uri? = null
    ): NotificationChannelCompat {
        val builder = NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_HIGH)
            .setName(channelName(id))
        if (soundUri != null) {
            builder.setSound(
                soundUri,
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            )
        }
        val channel = builder.build()
        manager.createNotificationChannel(channel)
        return channel
    }

    private fun channelName(id: String): String = when (id) {
        DEFAULT_CHANNEL -> "General"
        REMINDER_CHANNEL -> "Reminders"
        BILLING_CHANNEL -> "Billing"
        else -> "Routine reminders"
    }
}
