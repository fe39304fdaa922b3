package com.velmerel.managers

import com.velmerel.model.Tag

/**
 * The content tags a user can follow, the same list the onboarding's topic screen offers
 * (OnboardingCategorySelectionScreen): each tag's slug, with "-<language>" added for a content
 * language other than English, and the name of the string resource that titles it.
 */
object TagsManager {

    private val TAGS = listOf(
        "emotions" to "onboarding_categories_emotions",
        "sexology" to "onboarding_categories_sexology",
        "body" to "onboarding_categories_body",
        "people" to "onboarding_categories_people",
        "communication" to "onboarding_categories_communication",
        "literature" to "onboarding_categories_literature",
        "society" to "onboarding_categories_society",
        "beautiful-words" to "onboarding_categories_beautiful_words",
        "curse-words" to "onboarding_categories_curse_words",
        "slang" to "onboarding_categories_slang",
        "expressions" to "onboarding_categories_expressions",
        "history" to "onboarding_categories_history",
        "business" to "onboarding_categories_business",
        "world-cuisine" to "onboarding_categories_cuisine",
        "art" to "onboarding_categories_art",
        "funny-words" to "onboarding_categories_funny_words",
        "music" to "onboarding_categories_music",
    )

    /** Every followable tag for the current content language, e.g. "emotions-es" in Spanish. */
    fun getAllTags(): List<Tag> {
        val suffix = SettingsManager.getLanguage().let { if (it != "en") "-$it" else "" }
        return TAGS.map { (slug, titleKey) -> Tag("$slug$suffix", titleKey) }
    }
}
