package com.velmerel.model

import com.velmerel.managers.SubscriptionPrefs
import java.util.Calendar
import managers.DateFormatProvider

/** The days of the week; the ordinal is the index into Routine.days (0 is Sunday). */
enum class Weekdays(val calendarDay: Int) {
    SUNDAY(Calendar.SUNDAY),
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY);

    companion object {
        /**
         * The days in the order the weekday row shows them: from the first day of the week of the
         * app language's locale, the same locale the reminder editor gives the row.
         */
        val all: List<Weekdays>
            get() {
                val first = Calendar.getInstance(DateFormatProvider.localeFor(SubscriptionPrefs.language())).firstDayOfWeek
                return List(7) { values()[(first - Calendar.SUNDAY + it) % 7] }
            }
    }
}
