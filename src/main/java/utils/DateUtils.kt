package utils

import app.screen.TimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

/**
 * Dates as the app stores and shows them: formatting and parsing with a pattern, and day counts.
 * Day counts are calendar days in the device's time zone, so 23:59 and 00:01 of the next day are
 * one day apart. A count is signed: from the first date to the second, negative when the second is
 * earlier.
 */
object DateUtils {

    @JvmStatic
    fun now(): Date = Date()

    @JvmStatic
    fun today(): Date = Date()

    @JvmStatic
    fun currentDate(): Date = Date()

    @JvmStatic
    fun toDate(millis: Long): Date = Date(millis)

    /** Calendar days from [lastDate] to [newDate]. */
    @JvmStatic
    fun daysBetween(lastDate: Date, newDate: Date): Int =
        ChronoUnit.DAYS.between(localDateOf(lastDate), localDateOf(newDate)).toInt()

    /** Calendar days from [from] to [to]. */
    @JvmStatic
    fun daysBetween(from: LocalDateTime, to: LocalDateTime): Int = TimeUtils.daysBetween(from, to)

    /** Calendar days from [date] to today. */
    @JvmStatic
    fun daysSince(date: Date): Int = daysBetween(date, Date())

    /** The milliseconds by which [dateA] is later than [dateB]. */
    @JvmStatic
    fun difference(dateA: Date, dateB: Date): Long = dateA.time - dateB.time

    @JvmStatic
    fun toLocalDate(date: Date?): LocalDate? = date?.let { localDateOf(it) }

    /** The day of a stored yyyyMMdd date (the app's access dates); null when missing or unreadable. */
    @JvmStatic
    fun toLocalDate(date: String?): LocalDate? = date?.let { parse(it, "yyyyMMdd") }?.let { localDateOf(it) }

    @JvmStatic
    fun toEpochMillis(dateTime: LocalDateTime): Long = TimeUtils.toEpochMillis(dateTime)

    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic
    fun formatDate(date: Date, pattern: String): String = format(date, pattern)

    /** Reads [date] written in [pattern]; null when it doesn't match. */
    @JvmStatic
    @JvmOverloads
    fun parse(date: String, pattern: String, locale: Locale = Locale.getDefault()): Date? =
        try {
            SimpleDateFormat(pattern, locale).parse(date)
        } catch (e: ParseException) {
            null
        }

    /** Reads [date] written in [pattern] with the names of [locale]'s language. */
    @JvmStatic
    fun parse(date: String, locale: Locale, pattern: String): Date? = parse(date, pattern, locale)

    @JvmStatic
    @JvmOverloads
    fun parseDate(date: String, pattern: String, locale: Locale = Locale.getDefault()): Date? =
        parse(date, pattern, locale)

    /** A date stored as a number such as 20240131 in [pattern]. */
    @JvmStatic
    fun parseDate(date: Int, pattern: String, locale: Locale): Date? = parse(date.toString(), pattern, locale)

    /** Reads [date] written in the pattern [newFormat] with the names of the [dateFormat] locale. */
    @JvmStatic
    fun parseDate(date: String, dateFormat: Locale, newFormat: String): Date? = parse(date, newFormat, dateFormat)

    private fun localDateOf(date: Date): LocalDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
}

/** The instant [this] many milliseconds after the epoch. */
fun Long.toDate(): Date = Date(this)

/** This date written in [pattern] with the names of the device's language, e.g. "Mon" for "EE". */
fun Date.formatted(pattern: String): String = DateUtils.format(this, pattern)

/** Reads this text written in [pattern]; null when it doesn't match. */
fun String.parseDate(pattern: String): Date? = DateUtils.parse(this, pattern)

/** Reads this text written in [pattern] with the names of [locale]'s language; null when it doesn't match. */
fun String.parseDate(locale: Locale, pattern: String): Date? = DateUtils.parse(this, pattern, locale)

/** Reads [date] written in [pattern] with the names of [locale]'s language; null when it doesn't match. */
@JvmName("parseDateOf")
fun parseDate(date: String, locale: Locale, pattern: String): Date? = date.parseDate(locale, pattern)
