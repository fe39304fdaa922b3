package com.velmerel.managers

import android.content.SharedPreferences
import androidx.core.content.edit
import com.velmerel.model.PeopleType
import storage.PreferencesProvider

/**
 * The names the user gave the people of each [PeopleType], kept in the settings' preferences
 * beside the user's own name, one key per type ("people_name_friend").
 */
object PeopleNames {
    private val preferences: SharedPreferences get() = PreferencesProvider.get(SettingsManager.context)

    private fun key(type: PeopleType) = "people_name_${type.name.lowercase()}"

    /** The stored name for [type]; empty when none. */
    fun get(type: PeopleType): String = preferences.getString(key(type), null).orEmpty()

    /** Stores [name] trimmed for [type]; a blank name removes that person. */
    fun save(type: PeopleType, name: String) {
        val trimmed = name.trim()
        preferences.edit {
            if (trimmed.isEmpty()) remove(key(type)) else putString(key(type), trimmed)
        }
    }
}
