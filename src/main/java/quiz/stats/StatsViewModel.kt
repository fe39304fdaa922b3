/*
 * Collects quote counts and quiz summaries on the IO dispatcher and publishes them as one
 * StatsViewState. The object starts loadStats when it is created. loadStats turns the summaries
 * into a percentage score, maps that score to a percentile on a normal curve, and replaces the
 * state in a single update.
 */
package quiz.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collections.CollectionRepository
import com.velmerel.managers.AppDependencies
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.SettingsManager
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.velmerel.view.quiz.QuizRepository
import quiz.ToonState
import streak.StreakDefaults

class StatsViewModel : ViewModel() {

    /**
     * The repository is looked up in the shared dependency map. The cast throws if no
     * QuizRepository entry is registered before this view model is created.
     */
    private val quizRepository: QuizRepository =
        AppDependencies.dependencies[QuizRepository::class]?.value as QuizRepository

    private val _state = MutableStateFlow(StatsViewState())
    val state: StateFlow<StatsViewState> = _state

    init {
        loadStats()
    }

    /**
     * Answers are pooled across all summaries instead of averaged per quiz, e.g. 7 correct of 9
     * total gives 78. No summaries, or a total of zero, gives 0.
     */
    private fun scoreOf(summaries: List<ToonState>): Int {
        if (summaries.isEmpty()) return 0
        val correct = summaries.sumOf { it.correct() }
        val total = summaries.sumOf { it.total() }
        if (total == 0) return 0
        return (correct.toDouble() / total * 100).roundToInt()
    }

    // Percentile of the score under a normal distribution with mean 60 and deviation 17.5
    private fun percentileOf(score: Int): Int {
        // Example: a score of 60 gives z of 0, erf of 0 and p of 0.5, so the result is 50.
        // Math.rint rounds exact halves to the even neighbour.
        val mean = 60.0
        val std = 17.5
        val x = score.toDouble()
        val z = (x - mean) / std
        val p = 0.5 * (1.0 + erf(z / sqrt(2.0)))
        return (100 * p).let { Math.rint(it).toInt() }
    }

    private fun erf(x: Double): Double {
        // Numerical approximation of the error function
        val sign = if (x >= 0) 1.0 else -1.0
        val absX = abs(x)
        val t = 1.0 / (1.0 + 0.5 * absX)
        // tau approximates the complementary error function of |x|, so 1 - tau is erf(|x|).
        val tau = t * exp(
            -absX * absX - 1.26551223 +
                    1.00002368 * t +
                    0.37409196 * t.pow(2) +
                    0.09678418 * t.pow(3) -
                    0.18628806 * t.pow(4) +
                    0.27886807 * t.pow(5) -
                    1.13520398 * t.pow(6) +
                    1.48851587 * t.pow(7) -
                    0.82215223 * t.pow(8) +
                    0.17087277 * t.pow(9)
        )
        return sign * (1.0 - tau)
    }

    fun loadStats() {
        viewModelScope.launch {
            val streak = withContext(Dispatchers.IO) {
                SettingsManager.getQuotesReadCount()
            }
            val readQuotes = withContext(Dispatchers.IO) {
                FavoritesManager.countFavorites()
            }
            val favoriteQuotes = withContext(Dispatchers.IO) {
                CollectionRepository.storedCount()
            }

            val summaries = withContext(Dispatchers.IO) {
                quizRepository.loadSummaries()
            }
            val score = withContext(Dispatchers.IO) { scoreOf(summaries) }
            val percentile = percentileOf(score)
            // readQuotes gets the quotes-read count, favoriteQuotes the favorites count and
            // collectionQuotes the stored collection count. streak is always reset to the empty
            // default.
            _state.update {
                it.copy(
                    streak = StreakDefaults.empty(),
                    readQuotes = streak,
                    favoriteQuotes = readQuotes,
                    collectionQuotes = favoriteQuotes,
                    quizSummaries = summaries,
                    score = score,
                    percentile = percentile
                )
            }
        }
    }

}
