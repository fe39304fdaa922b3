/*
 * Holds the cancel-reasons flow's current step, the chosen reason and issue with their free text,
 * and derived flags for the Other choices.
 */
package app.subscription

data class CancelReasonsRoutingState(
    val step: CancelStep = CancelStep.Reasons,
    val selectedReason: CancelReason? = null,
    val reasonText: String = "",
    val selectedIssue: CancelIssue? = null,
    val issueText: String = ""
) {
    val isIssueOther: Boolean
        get() = selectedIssue == CancelIssue.Other

    val isReasonOther: Boolean
        get() = selectedReason == CancelReason.Other

    val hasSelectedIssue: Boolean
        get() = selectedIssue != null
}
