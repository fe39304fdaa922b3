package interruptions

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Keeps the last interruptions list fetched from the remote config (its JSON as received),
 * so later starts show the newest interruptions without a network round trip, and the ids of
 * those already shown.
 */
class InterruptionsPreferences(context: Context) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getConfigJson(): String? = preferences.getString(CONFIG_KEY, null)

    fun saveConfigJson(json: String) {
        preferences.edit { putString(CONFIG_KEY, json) }
    }

    /** The ids of the interruptions already shown; each shows once. */
    fun getShownIds(): Set<String> = preferences.getStringSet(SHOWN_KEY, emptySet()).orEmpty()

    fun markShown(id: String) {
        preferences.edit { putStringSet(SHOWN_KEY, getShownIds() + id) }
    }

    private companion object {
        const val FILE_NAME = "interruptions"
        const val CONFIG_KEY = "remote_config_json"
        const val SHOWN_KEY = "shown_ids"
    }
}
