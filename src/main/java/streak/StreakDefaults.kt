package streak

import streak.data.StreakData

/** The streak shown before the stored one is read: no days. */
object StreakDefaults {
    fun empty(): StreakData = StreakData()
}
