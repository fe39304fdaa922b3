/*
 * Immutable snapshot of the stats screen. Before loading finishes, the defaults give zero counts,
 * no summaries and an empty streak.
 */
package quiz.stats

import quiz.ToonState
import streak.data.StreakData
import streak.StreakDefaults

data class StatsViewState(
    val streak: StreakData = StreakDefaults.empty(),
    val readQuotes: Int = 0,
    val favoriteQuotes: Int = 0,
    val collectionQuotes: Int = 0,
    val quizSummaries: List<ToonState> = emptyList(),
    val score: Int = 0,
    val percentile: Int = 0
)
