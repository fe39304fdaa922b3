package com.velmerel.core

import com.velmerel.managers.Analytics

/** The tracker the registry holds: hands each event to Analytics, and so to every handler it has. */
class DefaultAnalyticsTracker : AnalyticsTracker {
    override fun logEvent(name: String, params: Map<String, Any?>) = Analytics.trackEvent(name, params)
}
