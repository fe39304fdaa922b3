package events

import android.content.Context
import com.facebook.appevents.AppEventsLogger

/** The Facebook SDK's app events logger: a logger for a context, and clearing the user it knows. */
object EventLogger {
    fun create(context: Context): AppEventsLogger = AppEventsLogger.newLogger(context)

    /** Forgets the user id and user data that earlier events were sent with. */
    fun reset() {
        AppEventsLogger.clearUserID()
        AppEventsLogger.clearUserData()
    }
}
