package app.local

import app.core.ContextUtils
import com.velmerel.Quotes

/**
 * Keeps on this device the streak record last written to the account: whose it is, when it was
 * written and its JSON, in the app's settings store.
 */
class StreakWriter {

    fun write(userId: Long, timestamp: Long, payload: String) {
        ContextUtils.getPreferences(Quotes.getContext()).edit()
            .putLong(KEY_USER_ID, userId)
            .putLong(KEY_TIMESTAMP, timestamp)
            .putString(KEY_PAYLOAD, payload)
            .apply()
    }

    private companion object {
        const val KEY_USER_ID = "streak_synced_user_id"
        const val KEY_TIMESTAMP = "streak_synced_at"
        const val KEY_PAYLOAD = "streak_synced_payload"
    }
}
