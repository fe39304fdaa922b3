package dates

import java.util.Date

/** A span of time from [startDate] to [endDate], e.g. the days an alert stays shown. */
data class DateIntervalState(
    val startDate: Date,
    val endDate: Date,
) {
    operator fun contains(date: Date): Boolean = !date.before(startDate) && !date.after(endDate)
}
