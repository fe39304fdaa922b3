/*
 * Reads and writes the feed mode as the enum's name under one preference key. A stored string
 * matching no Mode name also reads as DEFAULT. isCustomMode reads the store afresh on every call.
 */
package mode

import androidx.core.content.edit
import app.core.ContextUtils
import com.velmerel.managers.SettingsManager

/** Keeps the feed's Mode in SettingsManager's preferences store; DEFAULT until one is set. */
object ModeManager {

    private const val PREF_FEED_MODE = "pref_feed_mode"

    private fun getPreferences() = ContextUtils.getPreferences(SettingsManager.context)

    fun getMode(): Mode {
        val stored = getPreferences().getString(PREF_FEED_MODE, null) ?: return Mode.DEFAULT
        return Mode.entries.firstOrNull { it.name == stored } ?: Mode.DEFAULT
    }

    fun setMode(mode: Mode) {
        getPreferences().edit { putString(PREF_FEED_MODE, mode.name) }
    }

    fun isCustomMode(): Boolean = getMode() == Mode.CUSTOM
}
