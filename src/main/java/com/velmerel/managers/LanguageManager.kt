/*
 * Maps app language codes to display names, locales, date patterns and suffix patterns, all drawn
 * from one ordered list of string-resource and code pairs. Matching is by substring and takes the
 * first hit, so list order settles codes that contain another code. A feature filter narrows the
 * list for the default-language check and the picker.
 */
package com.velmerel.managers

import android.content.Context
import extensions.sortKey
import app.model.misc.NamedCode
import com.velmerel.vocabulary.R
import java.util.Locale

object LanguageManager {
    private val languages = listOf(
        R.string.language_en to "en",
        R.string.language_es to "es",
        R.string.language_it to "it",
        R.string.language_pt to "pt",
        R.string.language_de to "de",
        R.string.language_fr to "fr",
        R.string.language_zh to "zh",
        R.string.language_ja to "ja",
        R.string.language_ko to "ko",
        R.string.language_ru to "ru",
        R.string.language_ar to "ar",
        R.string.language_zh_rtw to "zh_rtw",
        R.string.language_nl to "nl",
        R.string.language_tr to "tr"
    )

    private val features = listOf("motivation", "iam", "vocabulary", "zalrovia", "biblewidgets")

    private const val defaultDatePattern = "MMMM dd, yyyy"

    // Map: pattern -> languages it applies to
    private val datePatterns: Map<String, List<String>> = mapOf(
        "dd 'de' MMMM 'de' yyyy" to listOf("es"),
        "yyyy-MM-dd" to listOf("de", "zh", "ko", "zh_rtw"),
        "dd/MM/yyyy" to listOf("fr", "it", "pt", "ar", "nl"),
        "dd.MM.yyyy" to listOf("ru", "tr"),
        "yyyy年MM月dd日" to listOf("ja")
    )

    /**
     * Walks the patterns in map insertion order and returns the first whose list has a code
     * contained in the input: "pt-BR" gives "dd/MM/yyyy", "zh_rtw" gives "yyyy-MM-dd" through
     * "zh", and "en" falls through to the default.
     */
    fun getDatePattern(language: String): String {
        for ((pattern, prefixes) in datePatterns) {
            if (prefixes.any { language.contains(it) }) return pattern
        }
        return defaultDatePattern
    }

    @JvmStatic
    fun resolveLanguage(language: String): String {
        // With no match the result is "en"; "zh_rtw" returns "zh" because that entry comes earlier
        // in the list.
        return languages.find { language.contains(it.second) }?.second ?: "en"
    }

    fun getDefaultLanguage(): String {
        return when {
            "vocabulary" !in features -> "en"
            // The device code is checked against the vocabulary subset (en, es, it, pt, de, fr)
            // but resolved against the full list, so "de" gives "de" and "ja" gives "en".
            hasMatchingLanguage(Locale.getDefault().language) -> resolveLanguage(Locale.getDefault().language)
            else -> "en"
        }
    }

    private fun hasMatchingLanguage(language: String): Boolean {
        return languagesForFeature().any { language.contains(it.second) }
    }

    fun isBasicLanguage(language: String): Boolean {
        // Since features holds "vocabulary", any code containing "en" or "es" counts as basic.
        return when {
            "vocabulary" in features -> language.contains("en") || language.contains("es")
            else -> language.contains("en")
        }
    }

    /**
     * "iam" and "motivation" get every language, and "biblewidgets" only en, es and pt. "zalrovia"
     * adds ja and ko to the six vocabulary languages. Any other name gets the first two entries.
     */
    private fun languagesForFeature(feature: String = "vocabulary"): List<Pair<Int, String>> {
        fun Pair<Int, String>.isAllowedForFeature(feature: String): Boolean = when (feature) {
            "vocabulary", "zalrovia" -> second in listOf("en", "es", "it", "fr", "pt", "de") ||
                    (feature == "zalrovia" && second in listOf("ja", "ko"))

            else -> true
        }

        // The filtered list is kept only for vocabulary and zalrovia, and every other branch
        // ignores it; the default gives en, es, it, pt, de, fr in list order.
        return languages
            .filter { it.isAllowedForFeature(feature) }
            .let {
                when (feature) {
                    "vocabulary", "zalrovia" -> it
                    "iam" -> languages
                    "motivation" -> languages
                    "biblewidgets" -> languages.filter { it.second in listOf("en", "es", "pt") }
                    else -> languages.take(2)
                }
            }
    }

    /**
     * Names come from string resources in the context's language, so the sort order follows the UI
     * language.
     */
    fun getSortedLanguageItems(context: Context): List<NamedCode> {
        return languagesForFeature()
            .map { it.toLanguageItem(context) }
            .sortedBy { it.name.sortKey() }
    }

    fun getLanguageCode(language: String = SettingsManager.getLanguage()): String {
        return normalizeLanguageCode(language)
    }

    fun toLocale(language: String): Locale {
        // Only "zh_rtw" gets a country; any other input, such as "pt", is used whole as the
        // language.
        if (language.contains("zh_rtw")) return Locale("zh", "TW")
        return Locale(language)
    }

    private fun Pair<Int, String>.toLanguageItem(context: Context): NamedCode {
        val languageName = context.getString(first)
        return NamedCode(languageName, second)
    }

    @JvmStatic
    fun getLocales(): List<Locale> {
        return languages.map { (_, lang) ->
            if (lang.contains("_")) {
                val (language, country) = lang.split("_")
                Locale(language, country)
            } else {
                Locale(lang)
            }
        }
    }

    fun isLanguageAvailable(language: String = SettingsManager.getLanguage()): Boolean {
        return false
    }

    fun normalizeLanguageCode(languageCode: String): String {
        return if (languageCode.contains("zh_rtw")) "zh-tw" else languageCode
    }

    @JvmStatic
    fun stripLanguageSuffix(nameToClear: String): String {
        // The separator inside "zh-tw" becomes a character class, so the suffix matches both
        // "zh-tw" and "zh_tw".
        val languageCodes = languages.map { normalizeLanguageCode(it.second).replace("[-_]".toRegex(), "[-_]") }
        val codePattern = "[-_](${languageCodes.joinToString("|") { it }})$"
        // Removes one trailing code with its separator: "quotes-es" becomes "quotes", "name_zh_tw"
        // becomes "name", and "quotes-xx" stays as it is.
        return nameToClear.replace(codePattern.toRegex(), "")
    }

    /** The locale of the app's language as SettingsManager stores it ([toLocale] of it). */
    fun getLocale(): Locale = toLocale(SettingsManager.getLanguage())

    /** The device's language code (the default locale's language, e.g. "en"), whatever the app's language is. */
    fun getDeviceLanguage(): String = Locale.getDefault().language
}
