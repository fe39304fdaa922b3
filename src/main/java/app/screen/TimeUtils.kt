package app.screen

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Date

/** java.time helpers: conversions to and from epoch milliseconds in the device's zone, day counts. */
object TimeUtils {

    @JvmStatic
    fun fromMillis(millis: Long): Date = Date(millis)

    @JvmStatic
    fun toEpochMillis(dateTime: LocalDateTime): Long =
        dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** Calendar days from [from] to [to], negative when [to] is earlier. */
    @JvmStatic
    fun daysBetween(from: LocalDateTime, to: LocalDateTime): Int =
        ChronoUnit.DAYS.between(from.toLocalDate(), to.toLocalDate()).toInt()

    /** The start of the day written in [pattern] (a date without time); null when it doesn't match. */
    @JvmStatic
    fun parseDate(date: String, pattern: String): LocalDateTime? =
        try {
            LocalDate.parse(date, DateTimeFormatter.ofPattern(pattern)).atStartOfDay()
        } catch (e: DateTimeParseException) {
            null
        }
}
