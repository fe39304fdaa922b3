package sm

import android.content.Context
import app.streak.LocalStreakStore
import utils.DateUtils

/**
 * Brings the stored streak up to date when a session starts: a run whose missed days (those since
 * its last completed day, not counting today) are more than the freezes left to cover them has
 * ended, and is stored as 0 days. A run that is still alive, or covered by its freezes, is left as
 * it is; see StreakRules for the day the run ends unless completed.
 */
object StreakState {

    fun update(@Suppress("UNUSED_PARAMETER") context: Context) {
        val data = LocalStreakStore.currentData()
        if (data.currentStreak <= 0 || data.lastDate.time == 0L) return
        val missedDays = DateUtils.daysSince(data.lastDate) - 1
        if (missedDays <= 0) return
        val freezesLeft = (data.freezesEarned - data.freezesUsed).coerceAtLeast(0)
        if (missedDays > freezesLeft) {
            LocalStreakStore.save(LocalStreakStore.CurrentStreak(0, data.lastDate))
        }
    }
}
