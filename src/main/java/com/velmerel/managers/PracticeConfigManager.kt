/*
 * Persists a PracticeConfiguration as a JSON string in the default shared preferences, taking the
 * context from AppContextHolder on every call. loadConfiguration falls back to the default
 * configuration when nothing is stored or decoding fails. saveConfiguration writes only after
 * encoding succeeds, and reportFailure reports any failure on either path.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.velmerel.model.PracticeConfiguration
import util.reportFailure
import serialization.JsonProvider

object PracticeConfigManager {
    private fun getPreferences(): SharedPreferences {
        val appContext = AppContextHolder.getContext()
        return PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    fun init(context: Context) {
        // Nada que inicializar
    }

    fun loadConfiguration(): PracticeConfiguration {
        val serialized = getPreferences().getString("practiceConfigurationcom.hrd.vocabulary", null).orEmpty()

        // A missing key becomes an empty string here, so both absent and empty values yield the
        // default.
        return if (serialized.isEmpty()) {
            PracticeConfiguration.Companion.default()
        } else {
            runCatching {
                JsonProvider.json.decodeFromString(PracticeConfiguration.serializer(), serialized)
            }.reportFailure().getOrNull() ?: PracticeConfiguration.Companion.default()
        }
    }

    fun saveConfiguration(config: PracticeConfiguration) {
        runCatching {
            JsonProvider.json.encodeToString(PracticeConfiguration.serializer(), config)
        }.onSuccess { serializedData ->
            val editor = getPreferences().edit()
            editor.putString("practiceConfigurationcom.hrd.vocabulary", serializedData)
            editor.apply()
        }.reportFailure()
    }
}
