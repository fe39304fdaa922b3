/*
 * Builds and shows the result screen of a finished quiz. QuizResultViewModel reads the quiz id
 * from the navigation route and looks up the finished quiz in QuizRepository. It builds a
 * QuizResultUiState once, when the view model is created, holding the score, the number of
 * questions and the wrong answers as prompt and answer pairs. QuizResultScreen draws that state in
 * a scrolling column and logs one analytics event per quiz id. The "quiz again" and "exit" actions
 * are left to the caller.
 */
package result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.velmerel.managers.Analytics
import com.velmerel.managers.ServiceLocator
import com.velmerel.view.quiz.QuizRepository
import com.velmerel.view.quiz.QuizResultRoute
import com.velmerel.view.quiz.QuizType
import com.velmerel.vocabulary.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import theme.AppTheme

/** A quiz's score and the questions answered wrong: what was asked and the right answer. */
data class QuizResultUiState(
    val quizId: String = "",
    val score: Int = 0,
    val total: Int = 0,
    val mistakes: List<Pair<String, String>> = emptyList(),
)

/** The result of the quiz named by the route (QuizResultRoute), from the state QuizRepository kept. */
class QuizResultViewModel(savedStateHandle: SavedStateHandle, private val gameType: QuizType) : ViewModel() {

    /**
     * The lookup runs on every read. QuizRepository must be registered in ServiceLocator before
     * the view model reads it, or the cast to a non-null type throws.
     */
    private val repository: QuizRepository
        get() = ServiceLocator.getServices()[QuizRepository::class]?.value as QuizRepository

    /**
     * load runs during construction, on the constructing thread, and its result never refreshes.
     * It reads only the constructor parameter and the getter above, so no field is used before it
     * is set.
     */
    private val state = MutableStateFlow(load(savedStateHandle.toRoute<QuizResultRoute>().quizId))
    val uiState: StateFlow<QuizResultUiState> = state.asStateFlow()

    private fun load(quizId: String): QuizResultUiState {
        // An unknown quiz id gives a score of 0 out of 0 with no mistakes. The id is kept so the
        // screen's analytics effect still has a key.
        val game = repository.getResult(quizId) ?: return QuizResultUiState(quizId = quizId)
        // Questions left unanswered are not listed as mistakes. With 10 questions, 7 right, 2
        // wrong and 1 skipped, the list holds 2 entries.
        val mistakes = game.questions.filter { it.isAnswered && !it.isCorrect }.map { question ->
            val texts = repository.textsOf(question, gameType)
            texts.prompt to texts.answer
        }
        // The total counts every question, answered or not, while the score is taken as the quiz
        // stored it.
        return QuizResultUiState(quizId, game.score, game.questions.size, mistakes)
    }
}

@Composable
fun QuizResultScreen(
    resultState: QuizResultUiState,
    quizConfig: QuizType,
    onQuizAgainClick: () -> Unit,
    onExitClick: () -> Unit,
    source: String?,
) {
    // Keyed on the quiz id, so recompositions do not send the event again; a different quiz id
    // sends it once more.
    LaunchedEffect(resultState.quizId) {
        Analytics.trackEvent(
            "Quiz - Result Shown",
            "Game" to quizConfig.name, "Score" to resultState.score, "Total" to resultState.total, "Source" to source,
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.quiz_result_title), style = AppTheme.typography.headline, color = AppTheme.colors.textPrimary)
        Text(
            stringResource(R.string.quiz_result_score, resultState.score, resultState.total),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary,
        )
        // The heading and the list appear only when at least one question was answered wrong.
        if (resultState.mistakes.isNotEmpty()) {
            Text(stringResource(R.string.quiz_result_mistakes), style = AppTheme.typography.subtitle, color = AppTheme.colors.textPrimary)
            resultState.mistakes.forEach { (asked, answer) ->
                Text("$asked: $answer", style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
            }
        }
        Button(onClick = onQuizAgainClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.quiz_again)) }
        TextButton(onClick = onExitClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.quiz_exit), color = AppTheme.colors.textPrimary)
        }
    }
}
