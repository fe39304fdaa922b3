package com.velmerel.model

import android.content.Context
import androidx.annotation.Keep
import com.velmerel.vocabulary.R
import java.io.Serializable
import java.text.DateFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * A reminder routine: [count] notifications a day between [startDate] and [endDate] ("HH:mm"),
 * on the [days] that are set (index 0 is Sunday, as Calendar.DAY_OF_WEEK - 1), with the reminder
 * [sound] and the [categories] its quotes come from. Stored as JSON (Gson) and passed in Intents.
 */
@Keep
data class Routine(
    var routineId: String = "",
    var count: Int = 0,
    var startDate: String = "",
    var endDate: String = "",
    var days: ArrayList<Boolean> = ArrayList(List(7) { true }),
    var sound: String = "",
    var notifyCompletion: Boolean = false,
    var categories: List<Category> = emptyList(),
    var isActive: Boolean = false,
    var isVerses: Boolean = false,
    var isFeatured: Boolean = false
) : Serializable {

    /** Today at [startDate]; null when no start time is set. */
    val start: Date?
        get() = timeToday(startDate)

    /** Today at [endDate]; null when no end time is set (a routine with one reminder). */
    val end: Date?
        get() = timeToday(endDate)

    /** A routine drawing on a premium category needs premium to be edited or run. */
    val isPremium: Boolean
        get() = categories.any { it.isPremium && !it.isFree }

    fun modifyStartDate(unit: TimeUnit, amount: Int) {
        startDate = shift(startDate, unit, amount)
    }

    fun modifyEndDate(unit: TimeUnit, amount: Int) {
        endDate = shift(endDate, unit, amount)
    }

    fun updateStartDate(hour: Int, minute: Int) {
        startDate = format(hour, minute)
    }

    fun updateEndDate(hour: Int, minute: Int) {
        endDate = format(hour, minute)
    }

    fun clearCategoriesRoutine() {
        categories = emptyList()
    }

    /** The general label with no category, the category's name with one, the mix label with more. */
    fun routineCategories(context: Context): String = when (categories.size) {
        0 -> context.getString(R.string.profile_settings_cell_general)
        1 -> categories.first().name.orEmpty()
        else -> context.getString(R.string.type_mix)
    }

    /** The short names of the days the routine runs on, Sunday first, in the app's locale. */
    fun routineDays(context: Context): String {
        val locale = context.resources.configuration.locales.takeIf { !it.isEmpty }?.get(0) ?: Locale.getDefault()
        val names = DateFormatSymbols.getInstance(locale).shortWeekdays
        return days.withIndex()
            .filter { it.value }
            .joinToString(", ") { names[it.index + Calendar.SUNDAY] }
    }

    private companion object {
        private const val serialVersionUID = 1L

        fun format(hour: Int, minute: Int): String = String.format(Locale.US, "%02d:%02d", hour, minute)

        /** Minutes since midnight of an "HH:mm" time, or null when it is blank or malformed. */
        fun minutesOf(time: String): Int? {
            val parts = time.trim().split(":")
            if (parts.size != 2) return null
            val hour = parts[0].toIntOrNull() ?: return null
            val minute = parts[1].toIntOrNull() ?: return null
            if (hour !in 0..23 || minute !in 0..59) return null
            return hour * 60 + minute
        }

        /** Moves an "HH:mm" time by [amount] [unit]s, wrapping round midnight; a blank time counts from 00:00. */
        fun shift(time: String, unit: TimeUnit, amount: Int): String {
            val minutes = (minutesOf(time) ?: 0) + unit.toMinutes(amount.toLong())
            val day = TimeUnit.DAYS.toMinutes(1)
            val wrapped = ((minutes % day) + day) % day
            return format((wrapped / 60).toInt(), (wrapped % 60).toInt())
        }

        fun timeToday(time: String): Date? {
            val minutes = minutesOf(time) ?: return null
            return Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, minutes / 60)
                set(Calendar.MINUTE, minutes % 60)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time
        }
    }
}
