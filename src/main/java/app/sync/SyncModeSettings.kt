package app.sync

import com.velmerel.managers.RemoteConfigManager

/** How purchases are kept in step with the purchase backend. */
enum class SyncMode {
    /** Play alone: the backend only checks the purchases the app hands it. */
    STORE,

    /** The app also re-sends the user's purchases to the backend on its own (silent restore). */
    CUSTOM
}

/** The sync mode, read from the Remote Config value [MODE_KEY] ("custom" or "store"). */
object SyncModeSettings {
    const val MODE_KEY = "billing_sync_mode"

    fun currentMode(): SyncMode =
        when (RemoteConfigManager.findValue(MODE_KEY)?.trim()?.lowercase()) {
            "custom" -> SyncMode.CUSTOM
            else -> SyncMode.STORE
        }
}
