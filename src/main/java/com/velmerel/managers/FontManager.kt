/*
 * Reads and writes the chosen font as JSON under one preferences key; a Random or Specific choice
 * becomes a Font with the matching id before it is stored.
 */
package com.velmerel.managers

import androidx.core.content.edit
import app.core.ContextUtils
import app.theme.FontSettings
import com.velmerel.model.Font
import fontchoice.FontChoice
import serialization.JsonProvider

/**
 * Keeps the user's font choice in SettingsManager's preferences store, as the chosen Font's JSON.
 * With nothing chosen the current font is FontSettings' default.
 */
object FontManager {

    private const val PREF_CURRENT_FONT = "pref_current_font"

    private fun getPreferences() = ContextUtils.getPreferences(SettingsManager.context)

    fun getCurrentFont(): Font {
        val stored = getPreferences().getString(PREF_CURRENT_FONT, null) ?: return FontSettings.getDefault()
        // A stored value that no longer decodes is logged, and the default font stands in, so a
        // corrupt entry never breaks reading.
        return runCatching { JsonProvider.json.decodeFromString(Font.serializer(), stored) }
            .onFailure { app.screen.Logger.logException(it) }
            .getOrDefault(FontSettings.getDefault())
    }

    fun setFont(choice: FontChoice) {
        when (choice) {
            is FontChoice.Random -> setFont(Font(FontChoice.Random.ID))
            is FontChoice.Specific -> setFont(Font(choice.id))
        }
    }

    fun setFont(font: Font) {
        // The default edit applies the write in the background.
        getPreferences().edit { putString(PREF_CURRENT_FONT, JsonProvider.json.encodeToString(Font.serializer(), font)) }
    }
}
