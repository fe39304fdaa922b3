package goals

import java.util.Date

/** The goals the app counts towards; [key] names the goal's stored count and date. */
enum class GoalType(val key: String) {
    Favorites("favorites"),
    Reads("reads"),
    Collections("collections"),
}

/**
 * A goal's progress: [currentValue] of [goalValue] done, [date] (epoch millis) the day of its
 * last step (GoalsManager starts the count again after 30 quiet days, favorites excepted).
 */
data class Goal(
    val currentValue: Int,
    val goalValue: Int,
    val date: Long,
    val goalType: GoalType,
) {
    val isCompleted: Boolean get() = currentValue >= goalValue

    /** One step more, dated now. */
    fun increment(): Goal = copy(currentValue = currentValue + 1, date = System.currentTimeMillis())

    fun withCurrentValue(value: Int): Goal = copy(currentValue = value)

    fun withDate(day: Date): Goal = copy(date = day.time)
}

/** Days without a new favorite after which the favorites goal is brought back to mind. */
internal const val GOAL_NUDGE_IDLE_DAYS = 3

/**
 * Whether to nudge towards the favorites goal: only while it is the default goal, is started and
 * not completed, the nudge has not been shown yet ([nudgeShown]), and the newest favorite
 * ([latestDate], asked only when the rest holds) is none or at least [GOAL_NUDGE_IDLE_DAYS] days
 * before [now].
 */
internal fun evaluateGoalNudge(
    isFavoritesGoal: Boolean,
    goalCompleted: Boolean,
    nudgeShown: Boolean,
    hasGoal: Boolean,
    latestDate: () -> Long?,
    now: Long,
): Boolean {
    if (!isFavoritesGoal || goalCompleted || nudgeShown || !hasGoal) return false
    val latest = latestDate() ?: return true
    return now - latest >= GOAL_NUDGE_IDLE_DAYS * 24L * 60 * 60 * 1000
}
