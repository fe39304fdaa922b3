package com.velmerel.managers

import java.util.Locale

/**
 * The language the user chose for the content (SettingsManager's language setting), as a code and
 * as a Locale.
 */
object LanguageSettings {

    /** The stored language code, "en" when none is stored. */
    fun getLanguageCode(): String = SettingsManager.getLanguage()

    fun current(): String = getLanguageCode()

    fun currentLanguage(): String = getLanguageCode()

    val currentLanguage: String
        get() = getLanguageCode()

    fun currentLocale(): Locale = Locale.forLanguageTag(getLanguageCode())

    /** The language part of a stored language tag, e.g. "pt" for "pt-BR". */
    fun languageCode(language: String): String = Locale.forLanguageTag(language).language.ifEmpty { language }
}
