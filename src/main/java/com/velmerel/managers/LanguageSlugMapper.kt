/*
 * Appends the normalized language code to a slug as a suffix, and the class can also be called
 * directly as a (String) -> String function.
 */
package com.velmerel.managers

class LanguageSlugMapper(private val language: String = SettingsManager.getLanguage()) : (String) -> String {

    fun appendLanguageSuffix(slug: String): String {
        val language = LanguageManager.normalizeLanguageCode(language)
        // Example: if the normalized code is "de", slug "home" becomes "home-de", while "en" or an
        // empty code leaves "home" unchanged.
        return if (language.isNotEmpty() && language != "en") {
            "$slug-$language"
        } else {
            slug
        }
    }

    /** The slug in this mapper's language (as [appendLanguageSuffix]). */
    fun localizedSlug(slug: String): String = appendLanguageSuffix(slug)

    override fun invoke(slug: String): String {
        return appendLanguageSuffix(slug)
    }
}
