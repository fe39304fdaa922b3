package managers

import android.content.Context
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.Language
import language.LanguageConfig
import language.LanguagePreferences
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

    /** The app's current language first, then the other installed content languages, each named in itself. */
    fun languageList(context: Context): List<Language> =
        (listOf(SubscriptionPrefs.currentLanguage()) + LanguagePreferences.getInstalledLanguages(LanguageConfig.getAvailable()))
            .filter { it.isNotEmpty() }
            .distinct()
            .map { code ->
                val locale = localeFor(code)
                Language(code, locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }.ifEmpty { code })
            }

    /** The locale whose formats (dates, numbers) the app uses for the language [code]. */
    fun formatsFor(code: String): Locale = localeFor(code)
}
