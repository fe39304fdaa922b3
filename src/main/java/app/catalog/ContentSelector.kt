/*
 * Picks category ids for a daily selection from calendar rules. buildDailySelection gathers tags
 * for the weekday, time of day, start of month, season and active date ranges, and keeps only ids
 * in the catalog. fillToCount then removes duplicates, pads the list with section and safe-pool
 * picks, trims it to the count and shuffles it. rulesFor chooses the rule set from a flavor
 * string. Every shuffle and random pick uses the Random that is passed in, so a seeded Random
 * gives repeatable selections.
 */
package app.catalog

import app.model.DateRangeTag
import java.util.Calendar
import kotlin.random.Random

object ContentSelector {

    /**
     * Indexed by Calendar.MONTH, which starts at zero, so index 0 gives "january".
     */
    private val MONTH_NAMES = listOf(
        "january", "february", "march", "april", "may", "june",
        "july", "august", "september", "october", "november", "december"
    )

    /**
     * On Sunday this yields both "weekend" and the weekTag "new-week". Tuesday to Thursday have no
     * weekday tag.
     */
    private val MOTIVATION_RULES = SelectionRules(
        weekdays = mapOf(
            Calendar.SUNDAY to "weekend",
            Calendar.MONDAY to "moments-monday",
            Calendar.FRIDAY to "moments-friday",
            Calendar.SATURDAY to "weekend",
        ),
        weekTag = "new-week",
        morning = listOf("moments-morning", "good-morning"),
        night = listOf("moments-night", "sleep"),
        monthTag = "new-month",
        season = ::northernSeason,
        tagSections = mapOf(
            "love" to "Relationships",
            "letgo" to "Hard Times",
            "happy" to "Hard Times",
            "stress" to "Calm Down",
            "physical" to "Health & Fitness",
            "goals" to "Work & Productivity",
            "selfesteem" to "Personal Growth",
        ),
    )

    /**
     * Every weekday has its own tag and there is no weekTag. The season slot returns a monthly key
     * instead of a season.
     */
    private val IAM_RULES = SelectionRules(
        weekdays = mapOf(
            Calendar.SUNDAY to "sunday-affirmations",
            Calendar.MONDAY to "monday-affirmations",
            Calendar.TUESDAY to "tuesday-affirmations",
            Calendar.WEDNESDAY to "wednesday-affirmations",
            Calendar.THURSDAY to "thursday-affirmations",
            Calendar.FRIDAY to "friday-affirmations",
            Calendar.SATURDAY to "saturday-affirmations",
        ),
        weekTag = null,
        morning = listOf("morning"),
        night = listOf("night-sleep"),
        monthTag = "new-month",
        season = ::monthAffirmationsKey,
        tagSections = mapOf(
            "self_love" to "Improve your mindset",
            "personal_growth" to "Improve your mindset",
            "body_positivity" to "Improve your mindset",
            "stress_anxiety" to "Breathe & relax",
            "positive_thinking" to "Look on the bright side",
            "happiness_life" to "Look on the bright side",
            "gratitude" to "Look on the bright side",
            "love_relationships" to "Improve your relationships",
        ),
    )

    /**
     * For example, Calendar.MONTH 2 gives "march-affirmations". An index outside the list gives
     * null, which buildDailySelection later drops.
     */
    private fun monthAffirmationsKey(now: Calendar): String? =
        MONTH_NAMES.getOrNull(now.get(Calendar.MONTH))?.let { "$it-affirmations" }

    /**
     * Reads "day-month", for example "25-12" gives 12 * 100 + 25 = 1225, so values sort in
     * calendar order. A missing part, a non-number or an out-of-range value gives null. Day 31 is
     * not checked against the month's length.
     */
    private fun parseMonthDay(value: String): Int? {
        val parts = value.split("-")
        val day = parts.getOrNull(0)?.toIntOrNull() ?: return null
        val month = parts.getOrNull(1)?.toIntOrNull() ?: return null
        if (day !in 1..31 || month !in 1..12) return null
        return month * 100 + day
    }

    class SelectionRules(
        val weekdays: Map<Int, String>,
        val weekTag: String?,
        val morning: List<String>,
        val night: List<String>,
        val monthTag: String?,
        val season: (Calendar) -> String?,
        /** Followed tag -> section title, looked up in [SelectionInputs.sections]. */
        val tagSections: Map<String, String>,
    )

    /**
     * catalog holds the ids that may be shown. Fallback picks and daily-selection results are
     * filtered by it, but ofTheMoment items passed to fillToCount are not.
     */
    class SelectionInputs(
        val now: Calendar,
        val dated: List<DateRangeTag>,
        val safe: List<String>,
        val followedTags: Set<String>,
        val sections: Map<String, List<String>>,
        val catalog: Set<String>,
    )

    private const val DEFAULT_COUNT = 8

    fun fillToCount(
        rules: SelectionRules,
        inputs: SelectionInputs,
        ofTheMoment: List<String>,
        random: Random = Random.Default,
        count: Int = DEFAULT_COUNT,
    ): List<String> {
        // Pad with picks from the tag sections, then from the safe pool, up to [count].
        val distinct = ofTheMoment.distinct()
        // For example, 3 distinct ids with count 8 asks for 5 more and skips those 3. The result
        // can still be shorter than count.
        val base = if (distinct.size >= count) distinct else distinct + pickFallbackItems(rules, inputs, count - distinct.size, distinct.toSet(), random)
        // Fallback stages can repeat ids, so the list is deduplicated again before trimming.
        // Trimming happens before the shuffle, so ofTheMoment items are always kept first and only
        // the display order is random.
        return base.distinct().take(count).shuffled(random)
    }

    fun pickFallbackItems(
        rules: SelectionRules,
        inputs: SelectionInputs,
        needed: Int,
        skip: Set<String>,
        random: Random,
    ): List<String> {
        val result = mutableListOf<String>()
        // 0 = no picks | 1 = tag sections | later = shuffled safe pool
        for (stage in 0 until needed + 2) {
            // Each stage takes at most remaining candidates before the skip filter, so result
            // never grows past needed. skip is not extended with earlier picks, so later safe-pool
            // stages can repeat ids already in result.
            if (needed - result.size <= 0) break
            val remaining = needed - result.size
            val candidates = when (stage) {
                0 -> emptyList()
                1 -> collectSectionCategories(rules, inputs, remaining, random)
                else -> inputs.safe.shuffled(random).take(remaining).filter(inputs.catalog::contains)
            }
            result += candidates.filter { it !in skip }
        }
        return result
    }

    private fun collectSectionCategories(
        rules: SelectionRules,
        inputs: SelectionInputs,
        limit: Int,
        random: Random,
    ): List<String> {
        // When nothing is followed, every rule tag is used in random order. A followed tag with no
        // entry in tagSections adds nothing.
        val orderedTags = if (inputs.followedTags.isEmpty()) rules.tagSections.keys.shuffled(random) else inputs.followedTags.shuffled(random)
        val ids = orderedTags.flatMap { tag ->
            rules.tagSections[tag]?.let { inputs.sections[it] }.orEmpty()
        }
        // Ids are joined in tag order, so the first tags fill the limit. Two tags that share a
        // section, such as "letgo" and "happy", add that section's ids twice.
        return ids.filter(inputs.catalog::contains).take(limit)
    }

    /**
     * Season borders fall on the 21st of March, June, September and December. Each season starts
     * at 12:00:00 and the one before it ends at 11:00:00. For example, 21 June at 11:30 encodes to
     * 0621113000, which is after spring's end of 0621110000 and before summer's start of
     * 0621120000, so the result is null.
     */
    fun northernSeason(now: Calendar): String? {
        val current = encodeDateTime(
            month = now.get(Calendar.MONTH) + 1,
            day = now.get(Calendar.DATE),
            hour = now.get(Calendar.HOUR_OF_DAY),
            minute = now.get(Calendar.MINUTE),
            second = now.get(Calendar.SECOND),
        )

        return when {
            current in seasonStart(3)..seasonEnd(6) -> "spring"
            current in seasonStart(6)..seasonEnd(9) -> "summer"
            current in seasonStart(9)..seasonEnd(12) -> "fall"
            // Winter runs across the year end, so it needs two open bounds and not one range.
            current >= seasonStart(12) || current <= seasonEnd(3) -> "winter"
            else -> null
        }
    }

    // Packs a date-time into a comparable MMDDhhmmss number.
    private fun encodeDateTime(month: Int, day: Int, hour: Int, minute: Int, second: Int): Long =
        (((month.toLong() * 100 + day) * 100 + hour) * 100 + minute) * 100 + second

    private fun seasonStart(month: Int): Long = encodeDateTime(month, 21, 12, 0, 0)

    private fun seasonEnd(month: Int): Long = encodeDateTime(month, 21, 11, 0, 0)

    /**
     * Both bounds are inclusive. A start after the end wraps across the new year. For example,
     * start 1220 and end 105 make 3 January (103) active. A bound that cannot be parsed makes the
     * category inactive.
     */
    fun isCategoryActive(category: DateRangeTag, now: Calendar): Boolean {
        val start = parseMonthDay(category.start) ?: return false
        val end = parseMonthDay(category.end) ?: return false
        val nowValue = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DATE)

        return if (start <= end) {
            nowValue in start..end
        } else {
            nowValue >= start || nowValue <= end
        }
    }

    fun buildDailySelection(
        rules: SelectionRules,
        inputs: SelectionInputs,
        random: Random,
    ): List<String> {
        val now = inputs.now
        val candidates = mutableListOf<String?>()

        // A weekday with no rule adds null, which is dropped at the end.
        candidates += rules.weekdays[now.get(Calendar.DAY_OF_WEEK)]
        if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            candidates += rules.weekTag
        }

        val hour = now.get(Calendar.HOUR_OF_DAY)
        // Hours 6 to 11 are morning, and hours 0 to 2 and 19 to 22 are night. Hours 3 to 5, 12 to
        // 18 and 23 add nothing.
        val timeBucket = when (hour) {
            in 6..11 -> rules.morning
            in 0..2, in 19..22 -> rules.night
            else -> emptyList()
        }
        // The catalog filter runs before the random pick, so an available tag is chosen when there
        // is one. An empty bucket adds null.
        candidates += timeBucket.filter(inputs.catalog::contains).randomOrNull(random)

        // The month tag is added only on days 1 to 5.
        if (now.get(Calendar.DATE) in 1..5) {
            candidates += rules.monthTag
        }
        candidates += rules.season(now)

        candidates += inputs.dated.filter { isCategoryActive(it, now) }.map { it.tag }

        // Duplicates are not removed here, only nulls and ids missing from the catalog.
        return candidates
            .filterNotNull()
            .filter(inputs.catalog::contains)
    }

    /**
     * The default flavor "vocabulary" and any unknown flavor return null.
     */
    /** The rules of this app's flavor (rulesFor's default). */
    fun defaultRules(): SelectionRules? = rulesFor()

    fun rulesFor(flavor: String = "vocabulary"): SelectionRules? = when (flavor) {
        "motivation" -> MOTIVATION_RULES
        "iam" -> IAM_RULES
        else -> null
    }
}
