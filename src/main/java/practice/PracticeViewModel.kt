package practice

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.Analytics
import com.velmerel.managers.MistakesManager
import com.velmerel.managers.PremiumManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.UserQuote
import com.velmerel.view.quiz.QuestionTexts
import com.velmerel.view.quiz.QuizRepository
import com.velmerel.view.quiz.QuizType
import game.GameState
import game.SessionMode
import games.Quiz
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the quiz screen shows. */
data class PracticeUiState(
    val quizId: String = "",
    val gameType: QuizType = QuizType.GuessTheWord,
    val isLoading: Boolean = true,
    val game: GameState? = null,
    val texts: List<QuestionTexts> = emptyList(),
    val isFinished: Boolean = false,
    val isCompleted: Boolean = false,
    val showPaywall: Boolean = false,
) {
    val index: Int get() = game?.index ?: 0
    val total: Int get() = game?.questions?.size ?: 0
    val current: QuestionTexts? get() = texts.getOrNull(index)
    /** The option picked for the question asked now, -1 while unanswered. */
    val selectedIndex: Int
        get() = game?.current?.let { q -> q.selected?.let { q.options.indexOf(it) } } ?: -1
    val answerIndex: Int get() = game?.current?.let { it.options.indexOf(it.quote) } ?: -1
    val isEmpty: Boolean get() = !isLoading && total == 0
}

/**
 * A quiz being played: an option picked for the question asked now is checked against the
 * question's entry, next moves on once it is answered, and after the last question the answers
 * are recorded (MistakesManager) and the state kept for the result.
 */
open class QuizSessionViewModel(
    protected val gameType: QuizType,
    private val mode: SessionMode,
) : ViewModel() {

    protected val repository: QuizRepository
        get() = ServiceLocator.getServices()[QuizRepository::class]?.value as QuizRepository

    protected val state = MutableStateFlow(PracticeUiState(gameType = gameType))
    val uiState: StateFlow<PracticeUiState> = state.asStateFlow()

    protected fun show(quiz: Quiz) {
        val game = GameState(quiz.quizId, quiz.questions)
        val type = quiz.gameType ?: gameType
        state.value = PracticeUiState(
            quizId = quiz.quizId,
            gameType = type,
            isLoading = false,
            game = game,
            texts = quiz.questions.map { repository.textsOf(it, type) },
        )
    }

    fun selectOption(index: Int) {
        val current = state.value
        val game = current.game ?: return
        val question = game.current ?: return
        if (question.isAnswered || current.isFinished) return
        val option = question.options.getOrNull(index) ?: return
        val answered = question.copy(selected = option)
        Analytics.trackEvent("Quiz - Answered", "Game" to gameType.name, "Correct" to answered.isCorrect)
        state.update {
            it.copy(game = game.copy(questions = game.questions.toMutableList().also { list -> list[game.index] = answered }))
        }
    }

    fun next() {
        val game = state.value.game ?: return
        if (game.current?.isAnswered != true || state.value.isFinished) return
        val moved = game.copy(index = game.index + 1)
        if (!moved.isOver) {
            state.update { it.copy(game = moved) }
            return
        }
        finish(moved, completed = true)
    }

    /** Ends the quiz: the answers given are recorded, then the state is kept for its result. */
    protected fun finish(game: GameState, completed: Boolean) {
        state.update { it.copy(game = game) }
        viewModelScope.launch {
            MistakesManager.recordAnswersFromState(game, mode)
            repository.saveResult(game)
            state.update { it.copy(isFinished = true, isCompleted = completed) }
        }
    }

    /** Clears the answers and starts the same questions again. */
    protected fun restart() {
        val game = state.value.game ?: return
        state.update {
            it.copy(game = game.copy(index = 0, questions = game.questions.map { q -> q.copy(selected = null) }),
                isFinished = false, isCompleted = false)
        }
    }
}

/**
 * The quiz the flow opens with. With a notification's word ([quote]) it is a practice of that
 * word (practice mode: it can be tried again, and left unfinished); else a quiz of [gameType]
 * over the entries [nestedQuizId], the user's mistakes or the quiz categories.
 */
class PracticeViewModel(
    private val savedStateHandle: SavedStateHandle,
    gameType: QuizType,
    private val quote: UserQuote?,
    private val nestedQuizId: List<String>?,
    private val widgetToggleFrom: String?,
) : QuizSessionViewModel(gameType, if (quote != null) SessionMode.Practice else SessionMode.Quiz) {

    val isPracticeMode: Boolean = quote != null

    init {
        viewModelScope.launch {
            val quiz = repository.generate(gameType, quote, nestedQuizId)
            savedStateHandle[KEY_QUIZ_ID] = quiz.quizId
            Analytics.trackEvent("Quiz - Started", "Game" to gameType.name, "Questions" to quiz.questions.size, "Widget" to widgetToggleFrom)
            show(quiz)
        }
    }

    /** Another try of the practice; past the free tries a user without premium is shown the paywall. */
    fun retry() {
        if (!PremiumManager.isPremium() && retries >= FREE_RETRIES) {
            state.update { it.copy(showPaywall = true) }
            return
        }
        retries++
        restart()
    }

    fun onPaywallShown() = state.update { it.copy(showPaywall = false) }

    /** Back from the paywall: a user who now has premium tries again. */
    fun onPaywallClosed() {
        if (PremiumManager.isPremium()) {
            retries++
            restart()
        }
    }

    /** Leaves the practice: the answers given so far are recorded. */
    fun finishQuiz() {
        val game = state.value.game ?: return
        if (!state.value.isFinished && !game.isOver) finish(game, completed = false)
    }

    private var retries = 0

    companion object {
        private const val KEY_QUIZ_ID = "quizId"
        const val FREE_RETRIES = 1
    }
}
