package com.velmerel.advent

import android.content.Context
import androidx.core.content.edit
import com.velmerel.managers.ServiceLocator
import java.time.DayOfWeek
import java.time.LocalTime

/**
 * The advent reminder's settings (on/off, time of day, weekdays), kept in the calendar's "advent"
 * preferences. Each change sets or cancels the reminder alarm through AdConfig.
 */
object AdventReminders {

    private const val KEY_ENABLED = "reminder_enabled"
    private const val KEY_TIME = "reminder_time"
    private const val KEY_DAYS = "reminder_days"

    /** The time a new reminder starts with until the user picks one. */
    private val DEFAULT_TIME: LocalTime = LocalTime.of(9, 0)

    private val prefs
        get() = ServiceLocator.getContext().getSharedPreferences("advent", Context.MODE_PRIVATE)

    /** Reminders can be set while the calendar runs. */
    fun isAvailable(): Boolean = AdventCalendarManager.isActive()

    fun isReminderEnabled(): Boolean = prefs.getBoolean(KEY_ENABLED, false)

    fun reminderTime(): LocalTime =
        prefs.getString(KEY_TIME, null)?.let { runCatching { LocalTime.parse(it) }.getOrNull() } ?: DEFAULT_TIME

    /** The weekdays the reminder goes off on; every day until the user picks some. */
    fun reminderDays(): Set<DayOfWeek> {
        val stored = prefs.getStringSet(KEY_DAYS, null) ?: return DayOfWeek.entries.toSet()
        return stored.mapNotNull { name -> DayOfWeek.entries.firstOrNull { it.name == name } }.toSet()
    }

    /** Stores [time] and [days], switches the reminder on and sets its alarm. */
    fun saveReminder(time: LocalTime, days: Set<DayOfWeek>, context: Context) {
        prefs.edit {
            putString(KEY_TIME, time.withSecond(0).withNano(0).toString())
            putStringSet(KEY_DAYS, days.map { it.name }.toSet())
            putBoolean(KEY_ENABLED, true)
        }
        AdConfig.schedule(context)
    }

    fun enable(context: Context) {
        prefs.edit { putBoolean(KEY_ENABLED, true) }
        AdConfig.schedule(context)
    }

    fun disable(context: Context) {
        prefs.edit { putBoolean(KEY_ENABLED, false) }
        AdConfig.cancel(context)
    }
}
