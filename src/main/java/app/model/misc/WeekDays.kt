package app.model.misc

import com.velmerel.managers.LanguageManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Weekdays
import java.util.Calendar

/**
 * Week-day ordering helpers. Unless the locale's week starts on Sunday, the first
 * day is moved to the end.
 */

/** The seven week-days ordered for the locale's first weekday. */
fun orderedWeekDays(): List<Weekdays> {
    // Uses the app's language setting, not the device locale, and reads it again on every call.
    val sundayStart = Calendar.getInstance(LanguageManager.toLocale(SettingsManager.getLanguage())).firstDayOfWeek == Calendar.SUNDAY
    return if (sundayStart) {
        Weekdays.values().toList()
    } else {
        // Move the first day to the end.
        Weekdays.values().drop(1) + Weekdays.values().first()
    }
}

/** Moves the first element of [this] to the end unless the locale's week starts on Sunday. */
fun <T> List<T>.rotateToWeekStart(): List<T> {
    val sundayStart = Calendar.getInstance(LanguageManager.toLocale(SettingsManager.getLanguage())).firstDayOfWeek == Calendar.SUNDAY
    if (sundayStart) return this
    // Without a Sunday start, [A, B, C] becomes [B, C, A]; an empty list throws here because
    // first() has no element.
    return drop(1) + first()
}
