package app.streak

/** The daily streak reminder, which counts as one more reminder when it is on. */
object StreakReminder {
    /** Whether the user has streak reminders on (LocalStreakStore's flag; on until turned off). */
    fun isEnabled(): Boolean = LocalStreakStore.isEnabled
}
