/*
 * Inserts recently viewed categories as the second section, but only when at least five recent ids
 * exist and at least five of them resolve through the repository.
 */
package app.category

import android.content.Context
import com.velmerel.managers.CategoryManager
import app.quotes.QuoteRepository
import app.model.misc.Section
import com.velmerel.vocabulary.R.string as StringRes
import app.core.SectionUtils

class RecentSlugsDecorator(
    private val context: Context,
    private val repository: QuoteRepository,
    private val recentSlugs: () -> List<String> = ::recentCategoryIds
) : SectionDecorator {
    override fun decorate(sections: List<Section>): List<Section> {
        val slugs = recentSlugs()
        if (slugs.size < 5) return sections
        val byId = repository.filterQuotes(slugs).associateBy { it.id }
        // The result follows the order of recent ids, not the repository's order; ids the
        // repository does not return are dropped.
        val categories = slugs.mapNotNull { byId[it] }
        return if (categories.size >= 5) {
            val title = context.getString(StringRes.recentTitle)
            SectionUtils.insertSection(sections, 1, Section(title, SectionUtils.toArrayList(categories)))
        } else sections
    }
}

private fun recentCategoryIds(): List<String> = CategoryManager.getRecentCategories().map { it.id }
