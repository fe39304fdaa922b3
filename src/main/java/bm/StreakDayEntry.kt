package bm

import android.content.Context
import app.streak.LocalStreakStore
import streak.data.StreakState

/**
 * The one-time migration of the streak's day entries for data stored before the per-day history
 * existed: a streak that has only the old day count gets one completed entry per counted day,
 * ending at its last completed day; its current and longest runs are at least that count.
 * A streak that already has a history is left as it is.
 */
object StreakDayEntry {

    fun migrate(@Suppress("UNUSED_PARAMETER") context: Context) {
        val data = LocalStreakStore.currentData()
        if (data.history.isNotEmpty() || data.dayCount <= 0) return
        val days = data.dayCount
        LocalStreakStore.save(
            data.copy(
                history = List(days) { StreakState.Completed },
                currentStreak = maxOf(data.currentStreak, days),
                longestStreak = maxOf(data.longestStreak, data.currentStreak, days),
            )
        )
    }
}
