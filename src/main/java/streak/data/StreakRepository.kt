package streak.data

import app.streak.LocalStreakStore

/** Saves the streak where the app keeps it ([LocalStreakStore]). */
object StreakRepository {
    fun save(data: StreakData) = LocalStreakStore.save(data)
}
