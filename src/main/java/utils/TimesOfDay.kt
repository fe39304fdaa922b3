package utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

private val hourMinute = DateTimeFormatter.ofPattern("H:mm")

/** This "HH:mm" time, as reminders store it (e.g. "08:30"), as a time of day. */
fun String.toTimeOfDay(): LocalTime = LocalTime.parse(trim(), hourMinute)

/** A copy of this calendar on the same day at [time], with no seconds. */
fun Calendar.withTime(time: LocalTime): Calendar = (clone() as Calendar).apply {
    set(Calendar.HOUR_OF_DAY, time.hour)
    set(Calendar.MINUTE, time.minute)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** A copy of this calendar [days] calendar days later (earlier when negative). */
fun Calendar.plusDays(days: Int): Calendar = (clone() as Calendar).apply {
    add(Calendar.DAY_OF_MONTH, days)
}

/** These epoch milliseconds as a date and time in the device's time zone. */
fun Long.toDateTime(): LocalDateTime = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDateTime()

/** Whether this moment comes after [other]. */
fun LocalDateTime.isLaterThan(other: LocalDateTime): Boolean = isAfter(other)
