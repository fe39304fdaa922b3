package core

import utils.DateUtils
import java.util.Date

/**
 * Day strings for once-a-day marks kept in preferences ("dd-MM-yyyy", e.g. "01-01-2000", the
 * pattern of SettingsManager's billing-issue date default).
 */
object DateFormatter {
    const val DAY_PATTERN = "dd-MM-yyyy"

    fun format(date: Date): String = DateUtils.format(date, DAY_PATTERN)

    fun today(): String = format(Date())

    /**
     * Whole days from a day string in [DAY_PATTERN] to now; -1 when [day] is null or not in
     * that pattern.
     */
    fun daysSince(day: String?): Int {
        val date = day?.let { DateUtils.parse(it, DAY_PATTERN) } ?: return -1
        return DateUtils.daysSince(date)
    }
}
