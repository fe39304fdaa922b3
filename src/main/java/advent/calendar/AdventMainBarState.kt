package advent.calendar

import com.velmerel.advent.AdventDateHelper
import com.velmerel.advent.AdventPrefs

/** Inputs for the main-menu's Advent bar. */
data class AdventMainBarState(
    val dayOfMonth: Int,
    val weekday: String,
    val isPending: Boolean
) {
    companion object {
        /** Today's bar state, or null when the advent calendar is inactive or there is no current day. */
        fun loadState(): AdventMainBarState? {
            // There is no bar outside the advent season.
            if (!AdventPrefs.isSeasonActive()) return null

            val day = AdventDateHelper.currentDay() ?: return null
            val year = AdventDateHelper.currentYear()

            // The day stays pending while this year's opened days don't include it.
            return AdventMainBarState(
                dayOfMonth = AdventDateHelper.dayOfMonth(day, year),
                weekday = AdventDateHelper.weekdayName(day, year),
                isPending = !AdventPrefs.openedDays(year).contains(day),
            )
        }
    }
}
