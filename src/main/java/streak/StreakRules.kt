package streak

import app.streak.LocalStreakStore
import app.streak.LocalStreakStore.CurrentStreak
import utils.DateUtils

/** Rules about the stored streak that the reminders decide on. */
object StreakRules {
    /**
     * True when [streak] is still alive but ends unless today is completed: the days missed since
     * its last completed day are exactly the freezes still left to cover them.
     */
    fun isStreakEndingToday(streak: CurrentStreak): Boolean {
        if (streak.count <= 0) return false
        val daysSince = DateUtils.daysSince(streak.date)
        if (daysSince < 1) return false
        val data = LocalStreakStore.currentData()
        val freezesLeft = (data.freezesEarned - data.freezesUsed).coerceAtLeast(0)
        return daysSince - 1 == freezesLeft
    }
}
