package streak.data

import androidx.annotation.Keep
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The user's streak: [currentStreak] days in a row up to [lastDate] (the last completed day), with
 * one [history] entry per day ending at [lastDate]. [dayCount] is the day count kept before the
 * history existed; [freezesEarned] and [freezesUsed] count the freezes that cover missed days,
 * [cycles] the completed 30-day cycles and [longestStreak] the best run.
 */
@Keep
data class StreakData(
    val currentStreak: Int = 0,
    val dayCount: Int = 0,
    val lastDate: Date = Date(0L),
    val history: List<StreakState> = emptyList(),
    val freezesEarned: Int = 0,
    val freezesUsed: Int = 0,
    val cycles: Int = 0,
    val longestStreak: Int = 0
) {
    /** A streak stays active while its last completed day is today or yesterday. */
    val isActive: Boolean
        get() = currentStreak > 0 && lastDate.time != 0L && daysSince(lastDate, Date()) <= 1

    /** The days in a row ([currentStreak]). */
    val count: Int
        get() = currentStreak

    /** The 30-day cycle the streak is in: 1 in the first, 2 after one completed cycle, ... */
    val level: Int
        get() = cycles + 1

    /** The milestone the streak stands on (1, 3, 7, 14 or 30 days), 0 between milestones. */
    val type: Int
        get() = if (currentStreak in MILESTONES) currentStreak else 0

    /** The next milestone after [currentStreak]; past 30 days, the next multiple of 30. */
    val nextGoal: Int
        get() = MILESTONES.firstOrNull { it > currentStreak } ?: (currentStreak / 30 + 1) * 30

    private companion object {
        val MILESTONES = listOf(1, 3, 7, 14, 30)

        fun startOfDay(date: Date): Long = Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        /** Whole calendar days from [from] to [to]; a change of daylight saving time is rounded away. */
        fun daysSince(from: Date, to: Date): Long =
            Math.round((startOfDay(to) - startOfDay(from)).toDouble() / TimeUnit.DAYS.toMillis(1))
    }
}
