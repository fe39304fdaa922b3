package com.velmerel.managers

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The app's language as the date code sees it: the locale stored date strings are read and
 * written with, the date pattern of a language, and which slugs name a user's collection rather
 * than a content category.
 */
object DatePatterns {

    /** The built-in collection whose id is not a generated one. */
    private const val WANT_TO_MEMORIZE_ID = "want-to-memorize"

    /** The language code SettingsManager stores ("en" when none is stored). */
    fun currentLanguage(): String = SettingsManager.getLanguage()

    /** Locale for reading and writing the app's stored date strings: the user's content language. */
    fun getLocale(): Locale = Locale.forLanguageTag(currentLanguage())

    /**
     * The full date pattern of [language], the form the billing code stores the premium dates in
     * (DateFormat.FULL in that language's locale).
     */
    fun patternFor(language: String): String {
        val format = DateFormat.getDateInstance(DateFormat.FULL, Locale.forLanguageTag(language))
        return (format as? SimpleDateFormat)?.toPattern() ?: "EEEE, d MMMM yyyy"
    }

    /**
     * True for a slug that can name a user's collection: the generated ids (random UUIDs) and the
     * built-in "want to memorize" collection. Content category slugs are never UUIDs.
     */
    fun isSpecial(slug: String): Boolean =
        slug == WANT_TO_MEMORIZE_ID || UUID_FORM.matches(slug)

    /** A UUID in its canonical 8-4-4-4-12 form, as UUID.randomUUID().toString() writes it. */
    private val UUID_FORM = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")
}
