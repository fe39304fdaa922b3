/*
 * Holds an immutable snapshot of one journey round in play: the round, question index, recorded
 * answers, selection, timer, stage, result and sheet flags. Hearts, progress, the current question
 * and completion are all computed from the round, index and answers, so they change whenever those
 * fields change.
 */
package app.journey

import app.device.JourneyOption
import app.device.JourneyQuestion
import app.device.JourneyResult
import app.device.JourneyRound
import app.device.ThemeDataSupplier

data class JourneyGameState(
    val round: JourneyRound,
    val currentQuestionIndex: Int = 0,
    val answers: List<ThemeDataSupplier> = emptyList(),
    val selectedOption: JourneyOption? = null,
    val showResultSheet: Boolean = false,
    val showNextButton: Boolean = false,
    val isFinishingRound: Boolean = false,
    val timeRemaining: Float? = null,
    val stage: JourneyStage = JourneyStage.Round,
    val result: JourneyResult? = null,
    val showLeaveSheet: Boolean = false
) {
    /** The question at the current index, clamped to the round's question range. */
    val currentQuestion: JourneyQuestion
        get() = round.questions[currentQuestionIndex.coerceIn(0, round.questions.lastIndex)]

    /**
     * The hearts left: each wrong answer costs one, floored at zero (3 attempts with 4 wrong gives
     * 0); right answers cost none.
     */
    val remainingAttempts: Int
        get() = (round.maxAttempts - answers.count { it.isIncorrect }).coerceAtLeast(0)

    val progress: Float
        get() {
            // Timed rounds show the share of time left, e.g. 15 of 30 seconds gives 0.5; a null
            // timer reads as full (1.0), and a null limit falls back to 1.
            if (round.isTimed) {
                val duration = round.timeLimit ?: 1
                return (timeRemaining ?: duration.toFloat()) / duration
            }
            // Untimed rounds show the share of questions answered, e.g. 3 answers out of 10 gives
            // 0.3.
            return answers.size.toFloat() / totalQuestions
        }

    val totalQuestions: Int
        get() = round.questions.size

    val correctAnswerCount: Int
        get() = answers.count { !it.isIncorrect }

    /**
     * The round is over once hearts reach zero or every question has an answer.
     */
    val isQuestionComplete: Boolean
        get() = remainingAttempts <= 0 || answers.size >= totalQuestions

    /**
     * True when the current index already has a recorded answer.
     */
    val isPastQuestion: Boolean
        get() = answers.size > currentQuestionIndex

    val isLastQuestion: Boolean
        get() = currentQuestionIndex == round.questions.lastIndex
}
