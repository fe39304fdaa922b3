package com.velmerel.core

import com.velmerel.managers.Analytics

/**
 * Records an analytics event. Screens call it through the companion, which hands the event to
 * Analytics (and so to every registered handler); the registry keeps an implementation under
 * this type.
 */
interface AnalyticsTracker {

    fun logEvent(name: String, params: Map<String, Any?>)

    companion object : AnalyticsTracker {
        override fun logEvent(name: String, params: Map<String, Any?>) = Analytics.trackEvent(name, params)
    }
}
