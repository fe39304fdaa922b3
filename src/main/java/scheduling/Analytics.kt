package scheduling

import app.routines.DailyChatScheduler

/** The hours the daily chat routine may start at. */
object Analytics {
    /** [hour] kept within the daily chat's hours (DailyChatScheduler.clampHour). */
    fun normalizeHour(hour: Int): Int = DailyChatScheduler.INSTANCE.clampHour(hour)
}
