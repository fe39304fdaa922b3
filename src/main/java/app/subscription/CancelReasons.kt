package app.subscription

import androidx.annotation.StringRes
import com.velmerel.vocabulary.R

/**
 * Why the user wants to cancel, as the reasons screen offers it: [label] is its analytics name,
 * [labelRes] its text, and [destination] where Continue leads (a cheaper plan, the reminder
 * settings, the bug-report issues step, or on to the cancellation).
 */
enum class CancelReason(val label: String, @StringRes val labelRes: Int, val destination: CancelDestination) {
    TooExpensive("Too expensive", R.string.cancel_reason_too_expensive, CancelDestination.PlanChange),
    TooManyNotifications("Too many notifications", R.string.cancel_reason_notifications, CancelDestination.Reminders),
    TechnicalIssues("Technical issues", R.string.cancel_reason_technical_issues, CancelDestination.BugReport),
    NotUsingEnough("Not using it enough", R.string.cancel_reason_not_using, CancelDestination.None),
    Other("Other", R.string.cancel_reason_other, CancelDestination.None),
}

/** The problem picked on the issues step (after "technical issues"): [label] for analytics and the e-mail, [labelRes] its text. */
enum class CancelIssue(val label: String, @StringRes val labelRes: Int) {
    WidgetNotUpdating("Widget not updating", R.string.cancel_issue_widget),
    NotificationsNotArriving("Notifications not arriving", R.string.cancel_issue_notifications),
    AppCrashing("App crashing", R.string.cancel_issue_crashes),
    PremiumNotWorking("Premium not working", R.string.cancel_issue_premium),
    Other("Other", R.string.cancel_issue_other),
}
