/*
 * Assembles a section of up to eight time-based categories at position 1. They come from the
 * current weekday, hour, day of month and season, are topped up with random listed categories, and
 * are then shuffled. Each slug is looked up in CategoryManager2 and skipped when unknown.
 * Duplicates are removed, keeping the first occurrence. The incoming sections serve only as the
 * insertion target.
 */
package app.category

import android.content.Context
import com.velmerel.managers.CategoryManager2
import com.velmerel.model.Category
import app.quotes.QuoteCategoryRules
import app.model.DateRangeTag
import app.model.misc.Section
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.velmerel.vocabulary.R.string as StringRes
import utils.DateUtils
import utils.DateRange
import app.core.SectionUtils

class SeasonalSectionDecorator(private val context: Context) : SectionDecorator {
    private val categories = emptyList<String>()

    override fun decorate(sections: List<Section>): List<Section> {
        val title = context.getString(StringRes.forYouTitle)
        return SectionUtils.insertSection(sections, 1, Section(title, seasonalCategories()))
    }

    fun seasonalCategories(): ArrayList<Category> {
        val seasonalCategories = arrayListOf<Category>()
        val calendar = Calendar.getInstance()

        //  Days
        calendar.apply {
            // The weekday can add two entries: in a locale whose week starts on Monday, a Monday
            // yields both moments-monday and new-week, since firstDayOfWeek comes from the default
            // locale's Calendar.
            when (get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> addCategoryBySlug(seasonalCategories, "moments-monday")
                Calendar.FRIDAY -> addCategoryBySlug(seasonalCategories, "moments-friday")
                Calendar.SATURDAY, Calendar.SUNDAY -> addCategoryBySlug(seasonalCategories, "weekend")
            }
            if (get(Calendar.DAY_OF_WEEK) == firstDayOfWeek) {
                addCategoryBySlug(seasonalCategories, "new-week")
            }
        }

        //  Hour
        calendar.apply {
            // The hour checks are independent, so 8 o'clock adds both moments-morning and
            // good-morning, while 22 or 2 o'clock add moments-night and sleep.
            when (get(Calendar.HOUR_OF_DAY)) {
                in 6..12 -> addCategoryBySlug(seasonalCategories, "moments-morning")
            }
            when (get(Calendar.HOUR_OF_DAY)) {
                in 7..9 -> addCategoryBySlug(seasonalCategories, "good-morning")
            }
            when (get(Calendar.HOUR_OF_DAY)) {
                in 19..23, in 0..3 -> {
                    addCategoryBySlug(seasonalCategories, "moments-night")
                    addCategoryBySlug(seasonalCategories, "sleep")
                }
            }
        }

        //  Month
        calendar.apply {
            when (get(Calendar.DAY_OF_MONTH)) {
                in 0..5 -> addCategoryBySlug(seasonalCategories, "new-month")
            }
        }

        //  Seasons
        val year = SimpleDateFormat("yyyy", Locale.ROOT).format(Date())
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ROOT)
        val winterSolstice = DateRange(sdf.parse("21-12-$year"), sdf.parse("21-03-$year"))
        val vernalEquinox = DateRange(sdf.parse("22-03-$year"), sdf.parse("21-06-$year"))
        val summerSolstice = DateRange(sdf.parse("22-06-$year"), sdf.parse("21-09-$year"))
        val autumnalEquinox = DateRange(sdf.parse("22-09-$year"), sdf.parse("20-12-$year"))
        val date = DateUtils.now()
        // Only the first range whose contains accepts today's date adds its season, because when
        // stops at the first match.
        when {
            winterSolstice.contains(date) -> addCategoryBySlug(seasonalCategories, "winter")
            vernalEquinox.contains(date) -> addCategoryBySlug(seasonalCategories, "spring")
            summerSolstice.contains(date) -> addCategoryBySlug(seasonalCategories, "summer")
            autumnalEquinox.contains(date) -> addCategoryBySlug(seasonalCategories, "fall")
        }

        //  Date Range tags
        val dateRangeTags = emptyList<DateRangeTag>()
        val activeTags = arrayListOf<String>().apply {
            dateRangeTags.filter { it.isActive == true }.forEach { add(it.slug!!) }
        }
        seasonalCategories.addAll(activeTags.mapNotNull { CategoryManager2.findCategory(it) })

        //  Add unique categories
        val seen = HashSet<String>()
        // HashSet.add returns false for an id already seen, so later copies of a category are
        // dropped and the first one keeps its place.
        val uniqueCategories = seasonalCategories.filterTo(mutableListOf()) { seen.add(it.id) }

        //  Fill with random listed categories
        val columns = 8
        // Fill candidates exclude ids ending in quotes, blocked ids and ids starting with tag-,
        // and keep only those that isListed accepts.
        val categories = CategoryManager2.getVisibleCategories()
            .asSequence()
            .filterNot { it.isQuotesCategory }
            .filterNot { it.isTagCategory }
            .filter { it.isListed }
            .toList()
            .distinct()
        // Random picks may repeat, so the loop ends only when eight entries are reached or no
        // candidate is left to add; an empty candidate list makes all return true and breaks
        // before random would throw.
        while (uniqueCategories.size < columns) {
            //  Stop when every candidate is already listed
            if (categories.all { cat -> uniqueCategories.any { it.id == cat.id } }) break
            val cat = categories.random()
            if (!uniqueCategories.any { it.id == cat.id }) {
                uniqueCategories.add(cat)
            }
        }

        //  Done
        return SectionUtils.toArrayList(uniqueCategories.shuffled())
    }

    private val Category.isTagCategory: Boolean
        get() = id.startsWith("tag-")

    private val Category.isQuotesCategory: Boolean
        get() = id.endsWith("quotes") || QuoteCategoryRules.isBlocked(id)

    /**
     * Appends the category only when CategoryManager2 finds the slug.
     */
    private fun addCategoryBySlug(categories: ArrayList<Category>, slug: String) {
        CategoryManager2.findCategory(slug)?.let {
            categories.add(it)
        }
    }

    //  Computed properties

    private val Category.isListed: Boolean
        get() = categories.contains(id)
}
