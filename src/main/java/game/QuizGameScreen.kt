package game

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.toRoute
import com.velmerel.managers.RoutineManager
import com.velmerel.view.quiz.QuizRoute
import practice.PracticeQuizScreen
import practice.QuizSessionViewModel

/**
 * A quiz played again by its id (QuizRoute): the same questions, answers cleared; when it ends the
 * answers are recorded like any quiz's.
 */
class QuizGameViewModel(savedStateHandle: SavedStateHandle) : QuizSessionViewModel(GameType.GuessTheWord, SessionMode.Quiz) {

    init {
        val quizId = savedStateHandle.toRoute<QuizRoute>().quizId
        repository.getQuiz(quizId)?.let { quiz ->
            show(quiz.copy(questions = quiz.questions.map { it.copy(selected = null, options = it.options.shuffled()) }))
        } ?: state.value.let { state.value = it.copy(isLoading = false) }
    }

    /** The reminder is offered after a game while the daily practice reminder is off. */
    fun shouldOfferReminder(): Boolean = RoutineManager.findRoutineById(PRACTICE_ROUTINE_ID)?.isActive != true

    companion object {
        const val PRACTICE_ROUTINE_ID = "practice"
    }
}

@Composable
fun QuizGameScreen(
    onClose: () -> Unit,
    onSavedSuccess: (Boolean) -> Unit,
    viewModel: QuizGameViewModel = viewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    LaunchedEffect(uiState.isFinished) {
        if (uiState.isFinished) onSavedSuccess(viewModel.shouldOfferReminder())
    }
    PracticeQuizScreen(
        uiState = uiState,
        onOptionClicked = { viewModel.selectOption(it) },
        onNextClicked = { viewModel.next() },
        onBackClick = onClose,
        onRetryClick = null,
        onCloseClick = null,
    )
}
