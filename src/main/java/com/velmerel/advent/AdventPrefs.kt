package com.velmerel.advent

import android.content.Context
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.toWordEntry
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

    /** Whether the user keeps the verse of door [day] as a favorite this season. */
    fun isRevealed(day: AdventDay): Boolean = favoriteKey(day) in favorites()

    /** Keeps or drops the verse of door [day] as a favorite; true when it is one now. */
    fun toggleRevealed(day: AdventDay): Boolean {
        val key = favoriteKey(day)
        val current = favorites()
        val favorite = key !in current
        advent().edit().putStringSet(KEY_FAVORITES, if (favorite) current + key else current - key).apply()
        return favorite
    }

    /** The text a share to an app sends with the door's picture: the verse and where it comes from. */
    fun textToShare(day: AdventDay): String =
        listOf(day.verse, day.reference).filter { it.isNotBlank() }.joinToString("\n")

    /** Notes that the prompt to come back, shown on door [day], was answered. */
    fun setAdventReturnPromptDismissed(day: Int) {
        advent().edit().putInt(KEY_RETURN_PROMPT, day).apply()
    }

    /** Whether the calendar offers its reminder: while the season runs. */
    fun shouldEnableNotifications(): Boolean = isSeasonActive()

    private const val KEY_FAVORITES = "favorite_days"
    private const val KEY_RETURN_PROMPT = "return_prompt_dismissed_day"

    private fun advent() = ServiceLocator.getContext().getSharedPreferences("advent", Context.MODE_PRIVATE)

    // Favorites are kept by season and door number, so a new season starts with none.
    private fun favoriteKey(day: AdventDay): String = "${AdventDateHelper.currentMonth()}-${day.number}"

    private fun favorites(): Set<String> = advent().getStringSet(KEY_FAVORITES, null).orEmpty().toSet()

    // The current category's quotes, in a fixed order so each door keeps its text.
    private fun quotes(): List<UserQuote> =
        QuotesManager.getCurrentCategoryQuotes().filter { it.quote.isNotBlank() }.sortedBy { it.idQuote() }.toList()

    private fun doorContent(day: Int, quotes: List<UserQuote>): AdventDay? {
        if (quotes.isEmpty()) return null
        val quote = quotes[(day - 1) % quotes.size]
        val month = AdventDateHelper.currentMonth()
        // A vocabulary text is "<word> @ <part of speech>": the word is the verse, its part of speech the reference.
        val entry = quote.toWordEntry(withDefinition = true)
        return AdventDay(
            number = day,
            day = AdventDateHelper.dayOfMonth(day, month),
            verse = entry.word,
            reference = entry.definition.orEmpty(),
        )
    }
}
