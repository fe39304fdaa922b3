package com.velmerel.advent

/**
 * One door of the advent calendar: [number] is its place on the calendar (1 to
 * AdventDateHelper.LAST_DAY) and [day] the day of the month its date falls on.
 */
data class AdventDay(
    val number: Int,
    val day: Int,
)
