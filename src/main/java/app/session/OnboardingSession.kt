package app.session

import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.ContextUtils
import com.velmerel.Quotes
import java.util.UUID

/**
 * One run through the first-run onboarding: [start] opens a new session (a fresh id and its
 * start time, kept in the app's settings store so that a restarted process still knows it).
 */
object OnboardingSession {
    private const val SESSION_ID_KEY = "onboarding_session_id"
    private const val STARTED_AT_KEY = "onboarding_session_started_at"

    private val preferences: SharedPreferences
        get() = ContextUtils.getPreferences(Quotes.getContext())

    /** The current session's id, or null when no session was started. */
    val id: String?
        get() = preferences.getString(SESSION_ID_KEY, null)

    /** When the current session started (epoch millis), or 0 when none was started. */
    val startedAt: Long
        get() = preferences.getLong(STARTED_AT_KEY, 0L)

    /** Starts a new session, replacing any earlier one. */
    fun start() {
        preferences.edit {
            putString(SESSION_ID_KEY, UUID.randomUUID().toString())
            putLong(STARTED_AT_KEY, System.currentTimeMillis())
        }
    }
}
