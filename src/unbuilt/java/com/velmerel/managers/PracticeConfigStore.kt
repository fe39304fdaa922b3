/*
 * Stores a single PracticeConfiguration as a JSON string in the app's default SharedPreferences.
 * Loading falls back to the default configuration whenever nothing usable is stored.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.screen.Logger as Logger2
import com.velmerel.model.PracticeConfiguration
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import serialization.JsonProvider

/**
 * Singleton store for persisting PracticeConfiguration to SharedPreferences.
 */
@Suppress("ktlint:standard:property-naming")
object PracticeConfigStore {
    /**
     * Resolved through ServiceLocator on every access, so no init call is needed before loading or
     * saving.
     */
    private val context: Context get() = ServiceLocator.getContext6()
    private val preferences: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    fun init(context: Context) {
        // no-op: context comes from ServiceLocator
    }

    fun loadPracticeConfiguration(): PracticeConfiguration {
        // The same key is used in savePracticeConfiguration, so both must change together.
        val jsonString = preferences.getString("practiceConfigurationcom.hrd.vocabulary", null).orEmpty()
        if (jsonString.isEmpty()) {
            return PracticeConfiguration.default()
        }
        // A decode failure is passed to Logger2.logFailure and then replaced by the default, just
        // like an absent entry.
        return Logger2.logFailure(
            runCatching {
                JsonProvider.json().decodeFromString<PracticeConfiguration>(jsonString)
            },
        ).getOrElse {
            PracticeConfiguration.default()
        }
    }

    /**
     * If encoding throws, the failure goes to Logger2.logFailure and nothing is written. edit
     * applies asynchronously, but the in-memory preferences update at once, so an immediate load
     * sees the new value.
     */
    fun savePracticeConfiguration(config: PracticeConfiguration) {
        Logger2.logFailure(
            runCatching {
                JsonProvider.json().encodeToString(config)
            }.onSuccess { jsonString ->
                preferences.edit {
                    putString("practiceConfigurationcom.hrd.vocabulary", jsonString)
                }
            },
        )
    }
}
