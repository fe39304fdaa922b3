/*
 * Recent ids are deduplicated and cut to five before lookup, and the section goes to index 0 only
 * if enough ids survive both checks.
 */
package app.category

import android.content.Context
import com.velmerel.managers.CategoryManager
import app.quotes.QuoteRepository
import app.model.misc.Section
import com.velmerel.vocabulary.R.string as StringRes
import app.core.SectionUtils

/**
 * Inserts the recently viewed categories at the top when at least [minimumCount] of the
 * first distinct recents still resolve to categories.
 */
class RecentSlugsFallbackDecorator(
    private val context: Context,
    private val repository: QuoteRepository,
    private val recentSlugs: () -> List<String> = ::recentCategoryIds,
    private val minimumCount: Int = defaultMinimumCount()
) : SectionDecorator {
    override fun decorate(sections: List<Section>): List<Section> {
        // Example: recents a, a, b, c, d, e, f become a, b, c, d, e; since at most five remain, a
        // minimumCount above five always returns sections unchanged.
        val slugs = recentSlugs().distinct().take(5)
        if (slugs.size < minimumCount) return sections

        val byId = repository.filterQuotes(slugs).associateBy { it.id }
        val categories = slugs.mapNotNull { byId[it] }
        // If e has no category in the repository, only four resolve, below the default of five, so
        // nothing is inserted.
        if (categories.size < minimumCount) return sections

        val title = context.getString(StringRes.recentTitle)
        return SectionUtils.insertSection(sections, 0, Section(title, SectionUtils.toArrayList(categories)))
    }

    companion object {
        fun defaultMinimumCount(): Int = 5
    }
}

private fun recentCategoryIds(): List<String> = CategoryManager.getRecentCategories().map { it.id }
