package journey

import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.ContextUtils
import com.velmerel.Quotes

/**
 * The prompt that points the user at the Journey tab: shown until the user opens the tab once,
 * after which the gate stays blocked (kept in the app's settings store).
 */
object JourneyGate {
    private const val DISMISSED_KEY = "journey_gate_dismissed"

    private val preferences: SharedPreferences
        get() = ContextUtils.getPreferences(Quotes.getContext())

    /** Whether the prompt no longer shows (the user has opened the Journey tab). */
    fun isBlocked(): Boolean = preferences.getBoolean(DISMISSED_KEY, false)

    /** Blocks the prompt for good. */
    fun dismiss() {
        preferences.edit { putBoolean(DISMISSED_KEY, true) }
    }
}
