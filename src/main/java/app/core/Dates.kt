package app.core

import java.util.Date

/** Now, as a date. */
fun today(): Date = Date()

fun dateFromMillis(millis: Long): Date = Date(millis)

/** Calendar days between [a] and [b] in the device's time zone, whichever comes first. */
fun daysBetween(a: Date, b: Date): Int = kotlin.math.abs(utils.DateUtils.daysBetween(a, b))
