package com.velmerel.advent

import android.content.Context
import androidx.core.content.edit
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.ServiceLocator
import flags.FeatureFlag
import java.time.LocalDate
import java.time.Month

/**
 * Whether the advent calendar runs, and today's door for its reminder. The calendar runs while
 * the remote flag advent_calendar_android (else the app setting of that name) reads "true", from
 * its first door until the end of December; doors open only on their own days (up to 24 December).
 */
object AdventCalendarManager {

    private const val KEY_LAST_SHOWN = "reminder_last_shown"

    private val prefs
        get() = ServiceLocator.getContext().getSharedPreferences("advent", Context.MODE_PRIVATE)

    // The remote value, else the app setting of that name (a build without Remote Config).
    private fun isFlagOn(): Boolean =
        (RemoteConfigManager.findValue(FeatureFlag.AdventCalendar.flagName)
            ?: ServiceLocator.getPreferences(ServiceLocator.getContext()).getString(FeatureFlag.AdventCalendar.flagName, null))?.trim()
            ?.let { it.equals("true", ignoreCase = true) || it == "1" } == true

    /** The flag is on and today is in the calendar's season (its first door to 31 December). */
    fun isActive(): Boolean {
        if (!isFlagOn()) return false
        if (AdventDateHelper.todayOrNull() != null) return true
        val today = LocalDate.now()
        return today.month == Month.DECEMBER && !today.isBefore(AdventDateHelper.dateOf(1, today.year))
    }

    /** The calendar is active and today has a door to open. */
    fun canOpen(): Boolean = isActive() && AdventDateHelper.todayOrNull() != null

    /** Today's door while the calendar can open and the door is still closed, else null. */
    fun currentDay(): AdventDay? {
        if (!canOpen()) return null
        val number = AdventDateHelper.todayOrNull() ?: return null
        if (AdventManager.isOpened(number)) return null
        val date = AdventDateHelper.dateOf(number, LocalDate.now().year)
        return AdventDay(number = number, day = date.dayOfMonth)
    }

    /** Records that today's reminder went off and sets the next one. */
    fun markShown(context: Context) {
        prefs.edit { putLong(KEY_LAST_SHOWN, LocalDate.now().toEpochDay()) }
        AdConfig.schedule(context)
    }

    /** The day (epoch day) the reminder last went off, or null when it never did. */
    fun lastShownDay(): Long? =
        if (prefs.contains(KEY_LAST_SHOWN)) prefs.getLong(KEY_LAST_SHOWN, 0L) else null
}
