/*
 * Holds one immutable snapshot of a flashcard session: loading flag, remaining deck, options,
 * per-answer tallies, timer, leave-sheet state and mascot cue, with progress and answered totals
 * derived from the stored counts.
 */
package app.flashcards

import app.flashcards.MascotCue

data class FlashcardsDeckState(
    val isLoading: Boolean = true,
    val deck: List<FlashcardsWord> = emptyList(),
    val options: FlashcardsOptions = FlashcardsOptions.Defaults,
    val initialCount: Int = 0,
    val learnedCount: Int = 0,
    val againCount: Int = 0,
    val showsCoachHints: Boolean = false,
    val coachIndex: Int = 0,
    val isFinished: Boolean = false,
    val knownCount: Int = 0,
    val dontKnowCount: Int = 0,
    val elapsedSeconds: Long = 0L,
    val showLeaveSheet: Boolean = false,
    val leave: Boolean = false,
    val reviewQuizId: String? = null,
    val mascotCue: MascotCue? = null,
) {
    /**
     * Zero initial cards yields 0 instead of dividing by zero; otherwise e.g. 3 learned of 12
     * gives 0.25.
     */
    val progress: Float get() = if (initialCount == 0) 0f else learnedCount.toFloat() / initialCount
    val answeredCount: Int get() = knownCount + dontKnowCount
}
