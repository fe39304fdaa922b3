/*
 * Rewrites slug strings by chaining string transforms, where each step receives the previous
 * step's output, so order matters. normalizeSlug strips a language suffix and then a gender
 * suffix. toSearchSlug runs a formatter and then a language mapper. createSlugEntry chains
 * formatter, language and gender steps into one value while also keeping each step's separate
 * result.
 */
package com.velmerel.managers

import app.feed.SlugCriteria
import app.profile.GenderPrefs
import com.velmerel.managers.LanguageSlugMapper as LanguageSlugTransform

object SlugNormalizer {
    fun normalizeSlug(slug: String): String =
        listOf<(String) -> String>({ normalizeWord(it) }, { normalizeLabel(it) })
            .fold(slug) { result, transform -> transform(result) }

    fun toSearchSlug(slug: String): String =
        applyTransforms(listOf<(String) -> String>(SlugFormatter(), LanguageSlugTransform()), slug)

    /**
     * Localized form comes first; distinct collapses the list to one entry when localizing leaves
     * the slug unchanged.
     */
    fun getSlugVariants(slug: String): List<String> =
        listOf(LanguageSlugTransform().localizedSlug(slug), slug).distinct()

    fun normalizeWord(word: String): String =
        word.trimWord()

    fun normalizeLabel(label: String): String =
        label.trimLabel()

    // Applies each transform in order, feeding it the result of the previous one.
    private fun applyTransforms(transforms: List<(String) -> String>, slug: String): String {
        var result = slug
        for (transform in transforms) {
            result = transform(result)
        }
        return result
    }

    fun createSlugEntry(
        slug: String,
        language: String = SettingsManager.getLanguage(),
        gender: String = GenderPrefs.getSettingsSuffix(),
    ): SlugCriteria {
        val transforms = listOf<(String) -> String>(SlugFormatter(), LanguageSlugTransform(language), GenderSlugSuffixer(gender))
        val value = applyTransforms(transforms, slug)
        // Each transform applied on its own to the original slug.
        val alternatives = transforms.map { it(slug) }
        // alternatives always holds exactly three entries, one per transform, and may contain
        // duplicates.
        return SlugCriteria(value, alternatives)
    }

    private fun String.trimLabel() =
        GenderPrefs.stripGenderSuffix(this)

    private fun String.trimWord() =
        LanguageManager.stripLanguageSuffix(this)
}
