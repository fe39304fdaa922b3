package app.journey

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.Haptics
import app.device.JourneyOption
import app.device.JourneyProgressStore
import app.device.JourneyResult
import app.device.Round
import app.device.SoundController
import app.device.ThemeDataSupplier
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Where a round stands: being played, or ended with its result. */
enum class JourneyStage { Round, Result }

/** Keeps a pointer-down [position] in this state. */
internal fun MutableState<Offset>.storeDownPosition(position: Offset) {
    value = position
}

/**
 * The round of one journey level being played (built by RoundViewModelFactory): an option picked
 * for the question asked now is kept as its answer, a wrong one costs a heart, next moves on; the
 * round ends when every question is answered, the hearts run out or a timed round's clock does.
 * A passed round advances the journey's progress (JourneyProgressStore).
 */
class ThemeCatalogSupplierTwo(
    round: Round,
    private val sounds: SoundController,
    private val haptics: Haptics,
) : ViewModel() {

    private val state = MutableStateFlow(
        JourneyGameState(round = round, timeRemaining = round.timeLimit?.toFloat()?.takeIf { round.isTimed }),
    )
    val uiState: StateFlow<JourneyGameState> = state.asStateFlow()

    private var clock: Job? = null

    init {
        Analytics.trackEvent("Journey - Round Started", "Level" to round.level, "Step" to round.step.trackingName)
        if (round.isTimed) {
            clock = viewModelScope.launch {
                while (state.value.stage == JourneyStage.Round) {
                    delay(TICK_MILLIS)
                    tick(TICK_MILLIS / 1000f)
                }
            }
        }
    }

    /** Counts [seconds] off a timed round's clock; at zero the round ends. */
    fun tick(seconds: Float) {
        val current = state.value
        if (!current.round.isTimed || current.stage != JourneyStage.Round) return
        val left = ((current.timeRemaining ?: 0f) - seconds).coerceAtLeast(0f)
        state.update { it.copy(timeRemaining = left) }
        if (left <= 0f) finish()
    }

    /** Picks [option] for the question asked now; a question already answered keeps its answer. */
    fun select(option: JourneyOption) {
        val current = state.value
        if (current.stage != JourneyStage.Round || current.isPastQuestion) return
        if (option !in current.currentQuestion.options) return
        val answer = ThemeDataSupplier(current.currentQuestionIndex, option)
        if (answer.isIncorrect) sounds.playWrong() else sounds.playCorrect()
        state.update {
            it.copy(answers = it.answers + answer, selectedOption = option, showNextButton = true)
        }
    }

    /** Moves on once the question is answered; after the last question, or out of hearts, the round ends. */
    fun next() {
        val current = state.value
        if (current.stage != JourneyStage.Round || !current.isPastQuestion) return
        if (current.isQuestionComplete || current.isLastQuestion) {
            finish()
            return
        }
        state.update {
            it.copy(currentQuestionIndex = it.currentQuestionIndex + 1, selectedOption = null, showNextButton = false)
        }
    }

    /** Ends the round: its result is kept and shown, and a passed round advances the progress. */
    private fun finish() {
        clock?.cancel()
        val current = state.value
        val result = JourneyResult(
            level = current.round.level,
            correctCount = current.correctAnswerCount,
            answeredCount = current.answers.size,
            totalQuestions = current.totalQuestions,
            heartsLeft = current.remainingAttempts,
        )
        if (result.isPassed) JourneyProgressStore.advanceLevel(result.level, SettingsManager.getLanguage())
        Analytics.trackEvent(
            "Journey - Round Finished",
            "Level" to result.level, "Passed" to result.isPassed, "Correct" to result.correctCount,
        )
        state.update {
            it.copy(
                stage = JourneyStage.Result, result = result, showResultSheet = true,
                showNextButton = false, showLeaveSheet = false,
            )
        }
    }

    /** The review of the answers given: the option picked beside the right one. */
    internal fun reviewRows(): List<ReviewRow> = state.value.let { s ->
        s.answers.mapNotNull { answer ->
            val correct = s.round.questions.getOrNull(answer.questionIndex)?.correctOption ?: return@mapNotNull null
            ReviewRow(picked = answer.option, correct = correct, isSuccess = !answer.isIncorrect)
        }
    }

    /** Asks whether to leave a round being played; an ended round leaves at once (true). */
    fun requestLeave(): Boolean {
        if (state.value.stage != JourneyStage.Round) return true
        state.update { it.copy(showLeaveSheet = true) }
        return false
    }

    fun stay() = state.update { it.copy(showLeaveSheet = false) }

    /** The round is left unfinished: its clock stops and nothing is saved. */
    fun leave() {
        clock?.cancel()
        state.update { it.copy(showLeaveSheet = false) }
    }

    /** Closes the result; [onClosed] runs after the haptic tap. */
    fun closeResult(onClosed: () -> Unit) {
        state.update { it.copy(showResultSheet = false, isFinishingRound = true) }
        viewModelScope.launch {
            delayThenDismiss(haptics)
            onClosed()
        }
    }

    override fun onCleared() {
        sounds.release()
    }

    private companion object {
        const val TICK_MILLIS = 1000L
    }
}
