package com.velmerel.view.widget

import android.content.Context
import android.content.Intent
import featureflags.Feature
import featureflags.FeatureFlags
import com.velmerel.managers.Analytics as AnalyticsManager

class CustomQuotesWidget : QuotesWidget() {
    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        AnalyticsManager.trackEvent("Add widget")
    }

    /**
     * Adds nothing beyond QuotesWidget's handling, so every broadcast reaches the superclass
     * unchanged.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
    }

    companion object {
        /** Switched from remote config (Feature.CustomQuotesWidget); on unless the config turns it off. */
        fun isEnabled(): Boolean = FeatureFlags.isEnabled(Feature.CustomQuotesWidget, default = true)
    }
}
