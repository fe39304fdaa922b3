package com.velmerel.managers

import androidx.core.content.edit
import app.screen.putJsonList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import storage.PreferencesProvider

/**
 * Persists the stored username and the names the user typed before.
 * The names are stored as a JSON list under `history_names`.
 */
object UsernameHistory {
    private val USERNAME_KEY = "usernamecom.hrd.vocabulary"

    // Cached SharedPreferences instance
    private val preferences by lazy { PreferencesProvider.get(SettingsManager.context) }


    private fun loadHistory(): List<String> {
        // A missing key gives a null result from Gson, which ends up as an empty list.
        val json = preferences.getString("history_names", null)
        val typeToken = TypeToken.getParameterized(List::class.java, String::class.java)
        return runCatching {
            Gson().fromJson<List<String?>?>(json, typeToken.type)
        }.onFailure {
            // Malformed JSON is reported to Crashlytics and treated as an empty history.
            FirebaseCrashlytics.getInstance().recordException(it)
        }.map { it?.filterNotNull() }
            .getOrDefault(emptyList())
            .orEmpty()
            .filter { it.isNotBlank() }
    }

    /**
     * The name history is kept, so getUsernameOrLatest can still return a name afterwards.
     */
    fun clearUsername() {
        preferences.edit {
            remove(USERNAME_KEY)
        }
    }

    /** Returns the saved username or the most recently entered one */
    fun getUsernameOrLatest(): String {
        val saved = getStoredUsername().orEmpty()
        // A stored empty string also falls back to the history.
        return saved.ifEmpty { loadHistory().lastOrNull().orEmpty() }
    }

    /** Direct access to saved username key */
    fun getStoredUsername(): String? = preferences.getString(USERNAME_KEY, null)

    /** Returns just the stored username (or empty) */
    fun getUsernameOrEmpty(): String = getStoredUsername().orEmpty()

    fun saveUsername(username: String) {
        // Re-entering an old name moves it to the end. With history [A, B], saving A leaves
        // [B, A], and the latest is A.
        val updated = (loadHistory().filter { it != username } + username).distinct()

        preferences.edit {
            putJsonList("history_names", updated)
            putString(USERNAME_KEY, username)
        }
    }

}
