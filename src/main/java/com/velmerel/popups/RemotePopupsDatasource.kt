package com.velmerel.popups

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.reflect.TypeToken
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.model.Popup
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import serialization.JsonProvider

/**
 * The popups the server offers: fetched from the activated Firebase Remote Config value "popups"
 * (a JSON array in the same form as the bundled assets/popups/popups.json), on [dispatcher], and
 * kept in preferences so PopupManager reads the last fetched list without a network round trip.
 */
class RemotePopupsDatasource(
    context: Context,
    private val dispatcher: CoroutineDispatcher,
) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** The popups of the last successful fetch; empty before the first one. */
    fun getPopups(): List<Popup> {
        val json = preferences.getString(POPUPS_KEY, null) ?: return emptyList()
        return parse(json)
    }

    /**
     * Fetches the remote popups and keeps them. A missing value or JSON that doesn't parse fails
     * and leaves the popups kept earlier in place.
     */
    suspend fun fetchRemote(): Result<Unit> =
        runCatching {
            withContext(dispatcher) {
                val raw = RemoteConfigManager.findValue(REMOTE_KEY)
                check(!raw.isNullOrBlank()) { "Remote config has no $REMOTE_KEY value" }
                parse(raw)
                preferences.edit { putString(POPUPS_KEY, raw) }
            }
        }

    private fun parse(json: String): List<Popup> {
        val type = object : TypeToken<List<Popup>>() {}.type
        return JsonProvider.gson.fromJson<List<Popup>>(json, type).orEmpty()
    }

    private companion object {
        const val REMOTE_KEY = "popups"
        const val FILE_NAME = "popups"
        const val POPUPS_KEY = "remote_popups_json"
    }
}
