/*
 * Appends the language code to slugs and can be used directly as a (String) -> String.
 */
package com.velmerel.managers

class SlugLocalizer(private val language: String = SettingsManager.getLanguage()) : (String) -> String {
    override fun invoke(slug: String): String = appendLanguage(slug)

    fun appendLanguage(slug: String): String {
        val langPrefix = LanguageManager.normalizeLanguageCode(language)
        // "zh_rtw" turns "daily" into "daily-zh-tw"; "en" or an empty code leaves the slug
        // unchanged.
        return if (langPrefix.isNotEmpty() && langPrefix != "en") "$slug-$langPrefix" else slug
    }
}
