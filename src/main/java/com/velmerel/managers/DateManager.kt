package com.velmerel.managers

import java.text.DateFormat
import java.util.Date

/** The current time and its display forms in the user's locale. */
object DateManager {

    fun now(): Date = Date()

    /** The day of [date], e.g. "Jan 5, 2027". */
    fun formatDate(date: Date): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)

    /** The time of day of [date], e.g. "3:30 PM". */
    fun formatTime(date: Date): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
}
