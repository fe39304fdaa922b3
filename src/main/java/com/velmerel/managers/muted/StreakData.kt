package com.velmerel.managers.muted

/**
 * The categories that muted topics cover (MutedContentFilter.categories): a category whose slug is
 * one of them is left out of the feed.
 */
class StreakData(slugs: List<String>) {
    private val slugs: Set<String> = slugs.toSet()

    fun isEmpty(): Boolean = slugs.isEmpty()

    fun isMuted(categorySlug: String): Boolean = categorySlug in slugs
}
