/*
 * Builds the For You section in three steps. The repository's categories, minus tag and blocked
 * ids, form the catalog. ContentSelector picks a daily selection and fills it up to its count, and
 * the picked ids are mapped back to category objects. Clock, followed tags and random source come
 * in through the constructor, so the choice can be driven from outside. Nothing is inserted when
 * the rules are null or no pick resolves.
 */
package app.category

import android.content.Context
import com.velmerel.managers.SectionPreferences
import com.velmerel.managers.SettingsManager
import app.catalog.ContentSelector
import app.quotes.QuoteCategoryRules
import app.quotes.QuoteRepository
import app.model.misc.Section
import java.util.Calendar
import java.util.GregorianCalendar
import kotlin.random.Random
import com.velmerel.vocabulary.R.string as StringRes
import app.screen.LoggerRegistry as Loggers
import app.core.SectionUtils

/**
 * Inserts a "For You" section at the top, picked by [ContentSelector] from the repository's
 * categories (tag and blocked categories excluded), and logs what was chosen and shown.
 */
class ForYouSectionDecorator(
    private val context: Context,
    private val categoryRepository: QuoteRepository,
    private val planner: ContentSelector.SelectionRules? = ContentSelector.defaultRules(),
    private val now: () -> Calendar = { currentCalendar() },
    private val followedTags: () -> Set<String> = ::followedTagSet,
    private val random: Random = Random.Default,
) : SectionDecorator {

    override fun decorate(sections: List<Section>): List<Section> {
        // A null planner makes the decorator a pass-through.
        val rules = planner ?: return sections
        val candidates = categoryRepository.getAllQuotes()
            .filterNot { it.id.startsWith("tag") }
            .filterNot { QuoteCategoryRules.isBlocked(it.id) }

        val byId = candidates.associateBy { it.id }
        val catalog = byId.keys
        val now = now()
        // Existing sections are keyed by title, so when two sections share a title only the last
        // one's ids stay in the map.
        val inputs = ContentSelector.SelectionInputs(
            now = now,
            dated = SectionPreferences.getDated(context),
            safe = SectionPreferences.getSafe(context),
            followedTags = followedTags(),
            sections = sections.associate { section -> (section.title ?: section.name) to section.categories.map { it.id } },
            catalog = catalog
        )

        val chosen = ContentSelector.buildDailySelection(rules, inputs, random)
        // Ids the selector returns that are not in the filtered catalog are dropped here, so the
        // shown list can be shorter than the fill count.
        val quotes = ContentSelector.fillToCount(rules, inputs, chosen, random)
            .mapNotNull { byId[it] }

        Loggers.loggers().forEach {
            it.log("ForYouSectionsDecorator", "For You: of the moment = $chosen, shown = ${quotes.map { q -> q.id }}")
        }

        if (quotes.isEmpty()) return sections
        val title = context.getString(StringRes.forYouTitle)
        return SectionUtils.insertSection(sections, 0, Section(title, SectionUtils.toArrayList(quotes)))
    }

    companion object {
        fun currentCalendar(): Calendar = GregorianCalendar()
    }
}

/**
 * Tags that are null or have a null id are skipped.
 */
private fun followedTagSet(): Set<String> = SettingsManager.getTags().mapNotNull { it?.id }.toHashSet()
