package com.velmerel.advent

import com.velmerel.managers.ServiceLocator
import java.time.LocalDate
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import vn.prefs

/**
 * The advent calendar's dates. The calendar has LAST_DAY doors, one a day, the last on 24
 * December; door 1 falls LAST_DAY - 1 days earlier. A debug day stored under "debug_advent_day"
 * in the app's preferences (set by the QA links) stands for today's door while it is 1 or more.
 */
object AdventDateHelper {

    const val LAST_DAY = 27

    private const val DEBUG_DAY_KEY = "debug_advent_day"

    /** The date of door [number] in the season that ends in [year]'s December. */
    fun dateOf(number: Int, year: Int): LocalDate =
        LocalDate.of(year, Month.DECEMBER, 24).minusDays((LAST_DAY - number).toLong())

    /** The door whose date is [date], or null when the date lies outside the calendar. */
    fun doorOn(date: LocalDate): Int? {
        val first = dateOf(1, date.year)
        val last = dateOf(LAST_DAY, date.year)
        if (date.isBefore(first) || date.isAfter(last)) return null
        return (date.toEpochDay() - first.toEpochDay()).toInt() + 1
    }

    /** Today's door, or null outside the calendar's days. */
    fun todayOrNull(): Int? {
        val debugDay = ServiceLocator.getContext().prefs().getInt(DEBUG_DAY_KEY, 0)
        if (debugDay in 1..LAST_DAY) return debugDay
        return doorOn(LocalDate.now())
    }

    /**
     * The calendar's current season, named by the year whose December it ends in (the value
     * callers pass to [dateOf] as its year).
     */
    fun currentMonth(): Int = LocalDate.now().year

    /** The short date of door [number] in the season [month], in the device's language. */
    fun dateLabel(number: Int, month: Int): String =
        dateOf(number, month).format(DateTimeFormatter.ofPattern("d MMM", Locale.getDefault()))

    /** Today's door, or null outside the calendar's days (the same as [todayOrNull]). */
    fun currentDay(): Int? = todayOrNull()

    /** The year whose December the current season ends in (the same as [currentMonth]). */
    fun currentYear(): Int = currentMonth()

    /** The weekday door [number] of the season [year] falls on, in full, in the device's language. */
    fun weekdayName(number: Int, year: Int): String =
        dateOf(number, year).dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())

    /** The day of the month door [number] falls on in the season [month]. */
    /**
     * The date of this season's door that falls on day [dayOfMonth] of its month; the date of door
     * [today] when no door falls on that day.
     */
    fun dateFor(dayOfMonth: Int, today: Int): LocalDate {
        val year = currentMonth()
        return (1..LAST_DAY).map { dateOf(it, year) }.firstOrNull { it.dayOfMonth == dayOfMonth }
            ?: dateOf(today.coerceIn(1, LAST_DAY), year)
    }

    fun dayOfMonth(number: Int, month: Int): Int = dateOf(number, month).dayOfMonth
}
