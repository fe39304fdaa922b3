package managers

import com.velmerel.managers.Analytics

/** Screen views and events of the onboarding screens, sent through [Analytics]. */
object AnalyticsTracker {

    fun logScreen(screenName: String) = Analytics.trackScreen(screenName)

    fun logEvent(eventName: String, vararg properties: Pair<String, Any?>) =
        Analytics.trackEvent(eventName, properties.toMap())

    fun trackEvent(eventName: String) = Analytics.trackEvent(eventName)

    fun sendEvent(eventName: String, properties: Map<String, Any?>) = Analytics.trackEvent(eventName, properties)
}
