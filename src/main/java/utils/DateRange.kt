package utils

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * The days from [start] to [end], both included, compared by calendar day in the device's zone.
 * When [end] falls before [start] in the year (21 December to 21 March), the range runs over the
 * new year: it holds the days from [start] on and the days up to [end].
 */
class DateRange(val start: Date, val end: Date) {

    operator fun contains(date: Date?): Boolean {
        if (date == null) return false
        val day = dayOf(date)
        val first = dayOf(start)
        val last = dayOf(end)
        return if (!first.isAfter(last)) {
            !day.isBefore(first) && !day.isAfter(last)
        } else {
            // Over the new year: both bounds were built in the same year as the date.
            !day.isBefore(first) || !day.isAfter(last)
        }
    }

    private fun dayOf(date: Date): LocalDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
}
