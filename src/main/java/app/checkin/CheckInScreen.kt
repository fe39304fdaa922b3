package app.checkin

import com.velmerel.model.ScreenContent
import com.velmerel.model.ScreenContentOption
import app.checkin.CheckInKind
import app.checkin.CheckInBlock

/**
 * Immutable snapshot of a check-in question ready for display.
 *
 * @param id Question id.
 * @param kind Presentation/response kind for this question.
 * @param block Block this question belongs to, if any.
 * @param content Content metadata of the question.
 * @param shouldShowSkip Whether the skip action is shown.
 * @param shouldShowNavBar Whether the navigation bar is shown.
 * @param restoresStoredAnswer Whether a stored answer should be restored into the screen.
 */
data class CheckInScreen(
    val id: String,
    val kind: CheckInKind,
    val block: CheckInBlock?,
    val content: ScreenContent,
    val shouldShowSkip: Boolean,
    val shouldShowNavBar: Boolean,
    val restoresStoredAnswer: Boolean = false,
) {
    /** First option of this screen's content that accepts open text, if any. */
    val openTextOption: ScreenContentOption?
        get() = content.options.firstOrNull { option -> option.openText }

    /** Returns whether this screen accepts multiple selections. */
    fun isMultipleChoice(): Boolean =
        kind == CheckInKind.Multiple || kind == CheckInKind.Chips

    /** Key used when this screen reads or writes its own answer. */
    val persistenceKey: String?
        get() = content.persistence?.key

    /**
     * Whether a stored answer is restored, either by flag or because the id is in
     * [KNOWN_SKIPPABLE_IDS] (relationship, employmentStatus).
     */
    fun isAnswerRestored(): Boolean =
        restoresStoredAnswer || id in KNOWN_SKIPPABLE_IDS

    /** Info screens present guidance without accepting input. */
    fun isInteractive(): Boolean = kind != CheckInKind.Info

    /**
     * Returns options in display order.
     *
     * Pinned options keep their slots; the other options are shuffled among the remaining slots.
     */
    fun getShuffledOptions(): List<ScreenContentOption> {
        // Pinned options keep their slots. For [A pinned, B, C, D pinned], the result is A, then B
        // and C in random order, then D.
        val options = content.options
        // When randomize is off, options come back in content order with no shuffling.
        if (!content.randomize) return options
        // Only unpinned options are shuffled, so there are as many of them as there are unpinned
        // slots to fill.
        val shuffledFree = options.filter { !it.pinned }.shuffled().iterator()
        return options.map { if (!it.pinned && shuffledFree.hasNext()) shuffledFree.next() else it }
    }

    companion object {
        /**
         * Ids in this set restore a stored answer even when restoresStoredAnswer is false.
         */
        private val KNOWN_SKIPPABLE_IDS = setOf("relationship", "employmentStatus")
    }
}
