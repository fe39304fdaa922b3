package managers

import java.util.Locale

/** The locale the quotes' stored dates are written and read in. */
object DateFormatProvider {

    /**
     * The device's locale, the one UserQuote.toRenderQuoteFormat writes the date part with, so a
     * date written there parses back here.
     */
    fun get(): Locale = Locale.getDefault()

    /** The locale the stored dates are written in (the same as [get]). */
    fun getLocale(): Locale = get()

    /** The same as [get]. */
    fun locale(): Locale = get()

    /** The locale whose names the dates of the favorites list are read with (the same as [get]). */
    fun getDateFormat(): Locale = get()

    /** The locale of an app language code such as "en" or "pt-BR"; the device's for a blank one. */
    fun localeFor(language: String?): Locale =
        if (language.isNullOrBlank()) Locale.getDefault() else Locale.forLanguageTag(language.replace('_', '-'))
}
