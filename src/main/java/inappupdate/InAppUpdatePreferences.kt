package inappupdate

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Keeps the last update policy fetched from the remote config (its JSON as received), so the
 * gate resolves from it on later starts without a network round trip.
 */
class InAppUpdatePreferences(context: Context) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getPolicyJson(): String? = preferences.getString(POLICY_KEY, null)

    fun savePolicyJson(json: String) {
        preferences.edit { putString(POLICY_KEY, json) }
    }

    private companion object {
        const val FILE_NAME = "in_app_update"
        const val POLICY_KEY = "remote_policy_json"
    }
}
