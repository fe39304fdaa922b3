/*
 * Decides whether to show the favorites goal prompt by gathering goal and app-access state and
 * handing it to GoalPromptRules. The latest date is passed as a lambda, so its lookup runs only if
 * the rules call it.
 */
package goals

import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.SettingsManager

class QuoteDates {
    private fun findLatestQuoteDate(): Long? {
        val favoriteDate: Long? = runCatching {
            FavoritesManager.getFavorites().maxOfOrNull { it.date }
        }.getOrNull()

        // A failed favorites load yields null, and zero counts as absent: a favorites maximum of 0
        // with a last read date of 0 returns null.
        return when {
            favoriteDate != null && favoriteDate > 0L -> favoriteDate
            else -> SettingsManager.getLastReadDate().takeIf { it > 0L }
        }
    }

    fun shouldShowGoalPrompt(): Boolean = GoalPromptRules.shouldShow(
        isFavoritesGoal = GoalsManager.defaultGoalType() == GoalType.Favorites,
        currentGoalReached = GoalsManager.getGoal(GoalType.Favorites).isReached(),
        daysSinceAppAccess = SettingsManager.daysSinceAppAccess(),
        hasActiveGoalPeriod = GoalsManager.hasGoal(GoalType.Favorites),
        latestFavoriteDateMillis = { findLatestQuoteDate() },
        currentTimeMillis = System.currentTimeMillis()
    )
}
