/*
 * Sends the check-in questionnaire's analytics events through Analytics, each under a fixed event
 * name with its origin, screen, answer, or streak as properties; every function logs one event and
 * returns what that logging call returns.
 */
package checkin

import com.velmerel.managers.Analytics

/** The check-in's analytics events. */
object CheckInActivityAnalytics {

    fun onToastShown() = Analytics.logEvent("Check-in - Toast Viewed")

    fun onScreenViewed(origin: String, screenId: String) =
        Analytics.logEventWithProperties("Check-in - Screen Viewed", mapOf("Origin" to origin, "Screen" to screenId))

    /**
     * A multi-choice answer is sent as one string joined with ", ", so ["Calm", "Tired"] is logged
     * as "Calm, Tired".
     */
    fun onAnswered(screenId: String, answer: List<String>) =
        Analytics.logEventWithProperties("Check-in - Answered", mapOf("Screen" to screenId, "Answer" to answer.joinToString()))

    fun onSkipped(screenId: String) = Analytics.logEventWithProperty("Check-in - Skipped", "Screen" to screenId)

    fun onCompleted(origin: String, daysInARow: Int) =
        Analytics.logEventWithProperties("Check-in - Completed", mapOf("Origin" to origin, "Days In A Row" to daysInARow))

    fun onLeft(screenId: String?) = Analytics.logEventWithProperty("Check-in - Left", "Screen" to screenId)
}
