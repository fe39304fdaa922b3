/*
 * Decides whether the goal nudge shows by gathering favorites-goal state, a settings flag, a
 * favorite-date lookup and the current time, and handing them to evaluateGoalNudge. The lookup is
 * passed as a function reference rather than as a computed value.
 */
package goals

import com.velmerel.managers.SettingsManager
import com.velmerel.managers.QuoteActionsManager as UserQuotesManager

class GoalNudge {
    fun shouldShowGoalNudge(): Boolean {
        val defaultType = GoalsManager.getDefaultGoalType()
        return evaluateGoalNudge(
            defaultType == GoalType.Favorites,
            GoalsManager.getGoal(GoalType.Favorites).isCompleted,
            SettingsManager.getGoalNudgeFlag(),
            GoalsManager.hasGoal(GoalType.Favorites),
            ::findLatestQuoteDate,
            System.currentTimeMillis(),
        )
    }

    /**
     * Takes the newest date among the user quotes; an exception, an empty list or a non-positive
     * maximum falls through to the settings date. The result is null if that date is also not
     * positive.
     */
    private fun findLatestQuoteDate(): Long? {
        val fromCoreData =
            runCatching {
                UserQuotesManager
                    .getUserQuotes()
                    .map { it.date }
                    .maxOrNull()
            }.getOrNull()
                ?.takeIf { it > 0 }
        return fromCoreData ?: SettingsManager.getLastFavoriteActionDate().takeIf { it > 0 }
    }
}
