package com.velmerel.advent

import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote

/**
 * What the advent calendar screen reads: whether it runs, the text behind each door (the quotes
 * of the user's current category, one per door), which doors are opened and which can be opened.
 */
object AdventPrefs {

    // The premium state when the calendar was last opened; null before it ever was.
    @Volatile
    private var premiumWhenOpened: Boolean? = null

    /** Whether the calendar runs now. Also notes the premium state the calendar opens with. */
    fun isAvailable(): Boolean {
        premiumWhenOpened = SettingsManager.alwaysTrue
        return AdventCalendarManager.isActive()
    }

    /** Whether the calendar's season runs now (the flag is on and its days have come). */
    fun isSeasonActive(): Boolean = AdventCalendarManager.isActive()

    /** Whether the widget gallery offers the advent widgets: while the season runs. */
    fun isGalleryEnabled(): Boolean = AdventCalendarManager.isActive()

    /** Whether an advent widget can be added now: while the season runs. */
    fun isWidgetEnabled(): Boolean = AdventCalendarManager.isActive()

    /** True once premium was bought while the calendar was open (from its missed-door paywall). */
    val isPurchased: Boolean
        get() = premiumWhenOpened == false && SettingsManager.alwaysTrue

    /** The content of door [day], or null when the day is no door or no text is at hand. */
    fun day(day: Int): AdventDay? {
        if (day !in 1..AdventDateHelper.LAST_DAY) return null
        return doorContent(day, quotes())
    }

    /** The content of every door that has text. */
    fun allDays(): List<AdventDay> {
        val quotes = quotes()
        return (1..AdventDateHelper.LAST_DAY).mapNotNull { doorContent(it, quotes) }
    }

    /** Whether door [day] of the season [month] has come (its date is today or earlier). */
    fun isOpenable(day: Int, month: Int): Boolean {
        if (month != AdventDateHelper.currentMonth()) return false
        val today = AdventDateHelper.todayOrNull() ?: return false
        return day in 1..today
    }

    /** The user has seen today's door: today's reminder counts as shown and the next is set. */
    fun acknowledge() {
        AdventCalendarManager.markShown(ServiceLocator.getContext())
    }

    /** The doors opened in the season [month]. */
    fun openedDays(month: Int): Set<Int> = AdventProgress.openedDays(month)

    /** Where door [day] stands on door [today], given the [opened] doors. */
    fun statusOf(day: Int, today: Int, opened: Set<Int>): DayStatus = when {
        day in opened -> DayStatus.Opened
        day == today -> DayStatus.Today
        day > today -> DayStatus.Locked
        else -> DayStatus.Missed
    }

    /** A missed door (one before [today]) can still be opened by premium users only. */
    fun canOpenMissed(day: Int, today: Int, premium: Boolean): Boolean = premium && day < today

    /** Whether every door of the season [month] is opened. */
    fun isMonthComplete(month: Int): Boolean =
        AdventProgress.openedDays(month).size >= AdventDateHelper.LAST_DAY

    // The current category's quotes, in a fixed order so each door keeps its text.
    private fun quotes(): List<UserQuote> =
        QuotesManager.getCurrentCategoryQuotes().filter { it.quote.isNotBlank() }.sortedBy { it.idQuote() }.toList()

    private fun doorContent(day: Int, quotes: List<UserQuote>): AdventDay? {
        if (quotes.isEmpty()) return null
        val quote = quotes[(day - 1) % quotes.size]
        val month = AdventDateHelper.currentMonth()
        return AdventDay(
            number = day,
            day = AdventDateHelper.dayOfMonth(day, month),
            verse = quote.quote,
            reference = quote.source.orEmpty(),
        )
    }
}
