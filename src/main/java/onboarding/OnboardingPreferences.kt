package onboarding

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Keeps the last onboarding configuration fetched from the remote config (its JSON as received),
 * so later starts show the newest screens without a network round trip.
 */
class OnboardingPreferences(context: Context) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getConfigJson(): String? = preferences.getString(CONFIG_KEY, null)

    fun saveConfigJson(json: String) {
        preferences.edit { putString(CONFIG_KEY, json) }
    }

    private companion object {
        const val FILE_NAME = "onboarding"
        const val CONFIG_KEY = "remote_config_json"
    }
}
