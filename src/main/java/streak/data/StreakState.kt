package streak.data

/**
 * How a day of the streak went: the user completed it, a freeze covered it, or it was missed.
 */
enum class StreakState {
    Completed,
    Freezed,
    Uncompleted
}
