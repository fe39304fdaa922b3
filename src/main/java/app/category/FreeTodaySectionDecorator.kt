/*
 * Adds a section of free categories, either everything marked free or today's rotation from
 * CategoryManager2. In rotation mode the repository's matches come first. After them come
 * categories already shown in other sections whose ids are in the rotation but absent from the
 * repository's quote list, provided the repository can still find them by id.
 */
package app.category

import android.content.Context
import com.velmerel.managers.CategoryManager2
import app.quotes.QuoteRepository
import app.model.misc.Section
import com.velmerel.vocabulary.R.string as StringRes
import app.core.SectionUtils

/**
 * Inserts a "free today" section: all free categories when [freeOnly] is set, otherwise the
 * categories in today's free rotation, including matching ones found in the given sections.
 */
class FreeTodaySectionDecorator(
    private val context: Context,
    private val categoryRepository: QuoteRepository,
    private val freeOnly: Boolean = false,
    private val freeToday: () -> Set<String> = ::freeTodayIds,
) : SectionDecorator {

    override fun decorate(sections: List<Section>): List<Section> {
        val freeIds = if (freeOnly) emptySet() else freeToday()
        // An empty or missing rotation leaves nothing to show, so the sections pass through
        // unchanged.
        if (!freeOnly && freeIds.isEmpty()) return sections

        val allQuotes = categoryRepository.getAllQuotes()
        val pickedQuotes = SectionUtils.toArrayList(
            allQuotes.filter { quote ->
                if (freeOnly) quote.isFree else quote.id in freeIds
            }
        )
        if (!freeOnly) {
            val allKnownQuoteIds = allQuotes.mapTo(HashSet()) { it.id }
            // Example: with rotation {a, b} and only a in getAllQuotes, a category b found in any
            // section is appended once, after a.
            sections
                .asSequence()
                .flatMap { it.categories.asSequence() }
                .filter { it.id in freeIds && it.id !in allKnownQuoteIds }
                .distinctBy { it.id }
                .filter { categoryRepository.getCategoryById(it.id) != null }
                .forEach { quote -> pickedQuotes.add(quote) }
        }

        if (pickedQuotes.isEmpty()) return sections

        val title = context.getString(StringRes.freeTodayTitle)
        return SectionUtils.insertSection(
            sections,
            if (freeOnly) 1 else 0,
            Section(title, pickedQuotes)
        )
    }
}

private fun freeTodayIds(): Set<String> =
    CategoryManager2.getRotationSnapshot()?.free ?: emptySet()
