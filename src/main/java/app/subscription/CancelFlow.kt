package app.subscription

/** The two steps of the cancel-reasons flow: picking a reason, then (for bugs) the issue. */
enum class CancelStep {
    Reasons,
    Issues,
}

/**
 * Where a cancel reason leads when Continue is tapped: a plan change, the reminder settings, the
 * bug-report issues step, or nowhere (on to the cancellation). [label] is its analytics name.
 */
enum class CancelDestination(val label: String) {
    PlanChange("Plan Change"),
    Reminders("Reminders"),
    BugReport("Bug Report"),
    None("None"),
}
