package com.velmerel.managers

/**
 * Appends the language suffix to a slug: "calm" in Spanish gives "calm-es". English, the language
 * the content's slugs are written in, adds none; LanguageManager.stripLanguageSuffix takes the
 * suffix off again.
 */
class LanguageSlugTransform(private val language: String = SettingsManager.getLanguage()) : (String) -> String {

    fun localizedSlug(slug: String): String {
        val code = language.trim()
        if (code.isEmpty() || code == BASE_LANGUAGE) return slug
        val suffix = "-$code"
        return if (slug.endsWith(suffix)) slug else slug + suffix
    }

    override fun invoke(slug: String): String = localizedSlug(slug)

    private companion object {
        const val BASE_LANGUAGE = "en"
    }
}
