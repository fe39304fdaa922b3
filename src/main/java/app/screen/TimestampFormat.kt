package app.screen

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The date-time of [timestamp] (epoch milliseconds) in the device's zone. */
fun getLocalTimeFromTimestamp(timestamp: Long): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())

/** [date] written in [format] (a DateTimeFormatter pattern such as "dd-MM-yyyy"). */
fun parseFromDate(date: LocalDateTime, format: String): String =
    date.format(DateTimeFormatter.ofPattern(format))
