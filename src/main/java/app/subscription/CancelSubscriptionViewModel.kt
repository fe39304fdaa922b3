/*
 * Drives a two-step cancel flow held in one StateFlow, with every change going through update. In
 * the reasons step, Continue returns the chosen destination and switches to the issues step when
 * that destination is BugReport. In the issues step, the selected issue and its free text feed
 * analytics and an email body.
 */
package app.subscription

import androidx.lifecycle.ViewModel
import com.velmerel.managers.Analytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CancelSubscriptionViewModel : ViewModel() {

    private val _state = MutableStateFlow(CancelReasonsRoutingState())
    val state: StateFlow<CancelReasonsRoutingState> = _state

    /**
     * The free text counts only when the selected issue is Other; it is then trimmed, and it is
     * empty in every other case.
     */
    private val description: String
        get() = _state.value.issueText.trim().takeIf { _state.value.isIssueOther }.orEmpty()

    private val analyticsParams: Map<String, Any>
        get() {
            val current = _state.value
            val issue = current.selectedIssue?.label ?: "None"
            return mapOf("Issue" to issue, "Has open box text" to description.isNotEmpty())
        }

    fun goToReasons() {
        _state.update { it.copy(step = CancelStep.Reasons) }
    }

    fun onContinueClicked(): CancelDestination {
        val current = _state.value
        // With no reason selected, the destination is None and the label "None" is logged.
        val destination = current.selectedReason?.destination ?: CancelDestination.None
        val reason = current.selectedReason?.label ?: "None"
        Analytics.trackEventWithProperties(
            "Cancel Subscription Reasons Screen - Continue Button Tapped",
            mapOf(
                "Has open box text" to (current.isReasonOther && current.reasonText.isNotBlank()),
                "Reason" to reason,
                "Destination" to destination.label
            )
        )
        if (destination == CancelDestination.BugReport) {
            _state.update { it.copy(step = CancelStep.Issues) }
        }
        return destination
    }

    fun selectIssue(issue: CancelIssue) {
        _state.update { it.copy(selectedIssue = issue) }
    }

    fun updateDescription(text: String) {
        // Input is cut to its first 250 characters, and updateDetails applies the same cap to
        // reasonText.
        _state.update { it.copy(issueText = text.take(250)) }
    }

    fun logIssuesViewed() {
        Analytics.track("Cancel Subscription Issues Screen - Viewed")
    }

    fun logIssuesProceed() {
        Analytics.trackEventWithProperties("Cancel Subscription Issues Screen - Proceed Tapped", analyticsParams)
    }

    fun selectReason(reason: CancelReason) {
        _state.update { it.copy(selectedReason = reason) }
    }

    fun updateDetails(text: String) {
        _state.update { it.copy(reasonText = text.take(250)) }
    }

    /** Returns the email text for the selected issue, or null when no issue is selected. */
    fun sendEmail(): String? {
        val state = _state.value
        // With a non-empty description, issue label L and text " slow sync " give "L: slow sync";
        // otherwise the result is only the label. Analytics is sent only once an issue is
        // confirmed selected.
        val issue = state.selectedIssue ?: return null
        Analytics.trackEventWithProperties("Cancel Subscription Issues Screen - Send Email Tapped", analyticsParams)
        return "${issue.label}${if (description.isNotEmpty()) ": $description" else ""}"
    }
}
