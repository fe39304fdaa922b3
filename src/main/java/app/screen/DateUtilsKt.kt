/*
 * Date helpers built on SimpleDateFormat and Calendar in the default time zone, plus checks of
 * whether today falls inside a set of promo date ranges. The string producers and parsers share
 * the dd-MM-yyyy pattern, so output from getTodayDateString can be fed back into getDaysSince or
 * isTodayAfter.
 */
@file:JvmName("DateUtilsKt")

package app.screen

import android.annotation.SuppressLint
import featureflags.FeatureFlags
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formateador de fechas con offset de meses.
 */
fun formatDateWithMonthOffset(timestamp: Long, format: String?, monthOffset: Int): String {
    val sdf = SimpleDateFormat(format)
    val calendar = Calendar.getInstance().apply {
        this.timeInMillis = timestamp
    }
    // Calendar clamps the day when the target month is shorter, so day 31 plus one month lands on
    // that month's last day. A negative offset moves backwards.
    calendar.add(Calendar.MONTH, monthOffset)
    return sdf.format(calendar.time)
}

@Suppress("unused")
fun getTodayDateString(): String {
    return SimpleDateFormat("dd-MM-yyyy").format(Date())
}

@Suppress("unused", "SimpleDateFormat")
fun formatTimestamp(timestamp: Long, format: String = "dd-MM-yyyy"): String {
    return if (timestamp > 0) {
        // The input is taken as seconds and scaled to milliseconds. A zero or negative value
        // returns an empty string.
        val realTimestamp = timestamp * 1000
        val localDate = getLocalTimeFromTimestamp(realTimestamp)
        parseFromDate(localDate, format)
    } else ""
}

@SuppressLint("SimpleDateFormat")
fun getTodayDateInt(): Int {
    val sdf = SimpleDateFormat("ddMMyyyy", Locale.US)
    val timestamp = Date().time
    val date = sdf.format(timestamp)
    // toInt drops a leading zero in the day, so days 1 to 9 give a seven-digit number and later
    // days give eight digits.
    return date.toInt()
}

@SuppressLint("SimpleDateFormat")
fun getCurrentDateTime(): String {
    return SimpleDateFormat("dd-MM-yyyy HH:mm").format(Date())
}

@Suppress("unused")
fun getDaysSince(dateString: String?): Int {
    val format = SimpleDateFormat("dd-MM-yyyy")
    return try {
        val date = format.parse(dateString)
        val diff = Date().time - date.time
        // DAYS.convert truncates, so 36 hours gives 1. A ParseException returns 0.
        TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
    } catch (e: ParseException) {
        e.printStackTrace()
        0
    }
}

@Suppress("unused")
fun isTodayAfter(dateCheck: String): Boolean {
    val format = SimpleDateFormat("dd-MM-yyyy", Locale.ROOT)
    val today = format.parse(
        getTodayDateString()
    )
    val toCheck = format.parse(dateCheck)
    // Both values are parsed from day-only strings, so a dateCheck equal to today returns false.
    return today.after(toCheck)
}

/**
 * The forced feature flag bypasses the dates. The list literally contains "vocabulary", so the
 * second range is always added.
 */
fun isInPromoWindow(): Boolean {
    if (FeatureFlags.isPromoWindowForced()) {
        return true
    }

    val today = LocalDate.now()

    val promoEnabledOnAppIds = listOf(
        "vocabulary",
        "zalrovia"
    )
    val promoWindows = mutableListOf<ClosedRange<LocalDate>>().apply {
        add(LocalDate.of(2026, 1, 5)..LocalDate.of(2026, 1, 5))
        if (promoEnabledOnAppIds.contains("vocabulary")) {
            add(LocalDate.of(2026, 9, 14)..LocalDate.of(2026, 9, 14))
        }
    }

    // Closed ranges include both ends, and any single match is enough.
    return promoWindows.any { today in it }
}

/**
 * Same structure as isInPromoWindow, but with its own forced flag and wider ranges.
 */
fun isInSecondPromoWindow(): Boolean {
    if (FeatureFlags.isSecondPromoWindowForced()) {
        return true
    }

    val today = LocalDate.now()

    val promoEnabledOnAppIds = listOf(
        "vocabulary",
        "zalrovia"
    )
    val promoWindows = mutableListOf<ClosedRange<LocalDate>>().apply {
        add(LocalDate.of(2026, 1, 6)..LocalDate.of(2026, 1, 10))
        if (promoEnabledOnAppIds.contains("vocabulary")) {
            add(LocalDate.of(2026, 9, 14)..LocalDate.of(2026, 9, 20))
        }
    }

    return promoWindows.any { today in it }
}
