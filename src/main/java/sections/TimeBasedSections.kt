/*
 * Builds a suggested section from categories tied to the current weekday, hour, day of month and
 * season, plus enabled seasonal tags, and inserts it at position 1. Category names are resolved
 * through ContentManager, and a name with no category is skipped. After duplicate ids are dropped,
 * random favorite-filtered categories top the list up toward eight, and the result is shuffled.
 */
package sections

import android.content.Context
import com.velmerel.vocabulary.R
import com.velmerel.managers.AppDataStore
import com.velmerel.managers.ContentManager
import com.velmerel.model.Category
import app.model.misc.Section as SectionData
import app.model.misc.SeasonalCategory
import utils.DateRange
import utils.insertSection
import utils.DateUtils.now
import utils.toArrayList
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimeBasedSections(private val context: Context) : SectionProvider {

    private val favoriteIds: List<String> = emptyList()

    companion object {
        // Both checks read the id text: a "tag-" prefix or "quotes" anywhere in it excludes a
        // category from the fill-up candidates.
        private fun isTagCategory(category: Category) = category.id.startsWith("tag-")
        private fun isQuotesCategory(category: Category) = category.id.contains("quotes")
    }

    /**
     * The section is inserted even when the built list is empty.
     */
    override fun extendSections(sections: List<SectionData>): List<SectionData> {
        val sectionTitle: String = context.getString(R.string.section_suggested)
        val sectionItems: ArrayList<Category> = buildTimeBasedCategories()
        val newSection = SectionData(sectionTitle, sectionItems)
        return sections.insertSection(1, newSection)
    }

    fun buildTimeBasedCategories(): ArrayList<Category> {
        val list = arrayListOf<Category>()

        // Calendar.getInstance uses the default time zone and locale, so weekday, hour and
        // firstDayOfWeek follow device settings.
        val calendar = Calendar.getInstance()

        when (calendar[Calendar.DAY_OF_WEEK]) {
            Calendar.MONDAY -> list.addCategory("moments-monday")
            Calendar.FRIDAY -> list.addCategory("moments-friday")
            Calendar.SATURDAY -> list.addCategory("weekend")
            Calendar.SUNDAY -> list.addCategory("weekend")
        }

        // firstDayOfWeek depends on the locale: where the week starts on Sunday, a Sunday yields
        // both "weekend" and "new-week".
        if (calendar[Calendar.DAY_OF_WEEK] == calendar.firstDayOfWeek) list.addCategory("new-week")

        // The hour ranges overlap: at 8 the list gets both "moments-morning" and "good-morning";
        // at 2 or 21 it gets "moments-night" and "sleep".
        if (calendar[Calendar.HOUR_OF_DAY] in 6..12) list.addCategory("moments-morning")

        if (calendar[Calendar.HOUR_OF_DAY] in 7..9) list.addCategory("good-morning")

        if (calendar[Calendar.HOUR_OF_DAY] in 0..3 || calendar[Calendar.HOUR_OF_DAY] in 19..23) {
            list.addCategory("moments-night")
            list.addCategory("sleep")
        }

        // new month
        if (calendar[Calendar.DAY_OF_MONTH] in 0..5) list.addCategory("new-month")

        // seasonal
        val currentYear: String = SimpleDateFormat("yyyy", Locale.ROOT).format(Date())

        // Locale.ROOT keeps parsing independent of the device locale; parsed dates fall at
        // midnight in the default time zone.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ROOT)

        val winterStart: Date? = dateFormat.parse("21-12-$currentYear")
        val winterEnd: Date? = dateFormat.parse("21-03-$currentYear")
        val winterDateRange = DateRange(winterStart!!, winterEnd!!)

        val springStart: Date? = dateFormat.parse("22-03-$currentYear")
        val springEnd: Date? = dateFormat.parse("21-06-$currentYear")
        val springDateRange = DateRange(springStart!!, springEnd!!)

        val summerStart: Date? = dateFormat.parse("22-06-$currentYear")
        val summerEnd: Date? = dateFormat.parse("21-09-$currentYear")
        val summerDateRange = DateRange(summerStart!!, summerEnd!!)

        val fallStart: Date? = dateFormat.parse("22-09-$currentYear")
        val fallEnd: Date? = dateFormat.parse("20-12-$currentYear")
        val fallDateRange = DateRange(fallStart!!, fallEnd!!)

        val today: Date? = now()
        // The first range that contains today wins, so at most one season category is added.
        when {
            winterDateRange.contains(today) -> list.addCategory("winter")
            springDateRange.contains(today) -> list.addCategory("spring")
            summerDateRange.contains(today) -> list.addCategory("summer")
            fallDateRange.contains(today) -> list.addCategory("fall")
        }

        // Add enabled seasonal categories
        val seasonalTags: List<SeasonalCategory> = AppDataStore.loadSeasonalCategories(context)
        val seasonalList = arrayListOf<Category>()
        // Only enabled entries are looked up; an enabled entry with a null name throws.
        seasonalTags.forEach { tagItem -> if (tagItem.isEnabled) seasonalList.addCategory(tagItem.name!!) }
        list.addAll(seasonalList)

        // drop duplicate categories
        val limitedList = list.distinctBy { it.id }.toArrayList()

        // fill the list with favorite categories
        val suggestedList = ContentManager.allQuotes
            .asSequence()
            .filterNot { category -> isQuotesCategory(category) }
            .filterNot { category -> isTagCategory(category) }
            .filter { category -> isInFavoriteIds(category) }
            .distinct()
            .toList()

        // The second check ends the loop when fewer than eight distinct candidates remain unused;
        // for example, three items and two unused candidates stop at five.
        while (limitedList.size < 8 && suggestedList.any { s -> limitedList.none { it.id == s.id } }) {
            // random may return an item already present; that pass adds nothing and the loop tries
            // again.
            val newSuggested = suggestedList.random()
            if (!limitedList.any { it.id == newSuggested.id }) {
                limitedList.add(newSuggested)
            }
        }

        return limitedList.shuffled().toArrayList()
    }

    private fun ArrayList<Category>.addCategory(categoryName: String) {
        val category = ContentManager.getCategory(categoryName)
        category?.let { this.add(category) }
    }

    private fun isInFavoriteIds(category: Category) = favoriteIds.contains(category.id)

}
