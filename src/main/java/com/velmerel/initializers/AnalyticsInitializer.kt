/*
 * Startup initializer that runs after SettingsManagerInitializer. It creates the tracker with the
 * analytics key, starts it only when tracking consent is granted and sets its distinct id. It then
 * registers tracker, Firebase Analytics and log handlers with the Analytics manager and returns
 * that object, so initializers such as RoomInitializer can depend on it.
 */
package com.velmerel.initializers

import analytics.FirebaseAnalyticsHandler
import analytics.LogHandler
import analytics.TrackerHandler
import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.analytics.FirebaseAnalytics
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.SettingsManager
import app.screen.LoggerRegistry
import app.res.ResourceIds
import tracking.Tracker

class AnalyticsInitializer : Initializer<AnalyticsManager> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(SettingsManagerInitializer::class.java)
    }

    override fun create(context: Context): AnalyticsManager {
        val apiKey = context.getString(ResourceIds.analyticsKey)
        // Passes true in the third position exactly when tracking consent is missing.
        val mix = Tracker.create(
            context,
            apiKey,
            !SettingsManager.isTrackingConsentGranted(),
            true
        )

        if (SettingsManager.isTrackingConsentGranted() && mix.isInitialized) {
            mix.start()
        }

        // The id is set whether or not the tracker was started.
        mix.setDistinctId(SettingsManager.getMixpanelDistinctId())
        LoggerRegistry.loggers.forEach {
            it.log("AnalyticsManager", "DistinctId: ${SettingsManager.getMixpanelDistinctId()}")
        }

        val firebase = FirebaseAnalytics.getInstance(context)

        AnalyticsManager.addHandlers(
            TrackerHandler(mix),
            FirebaseAnalyticsHandler(firebase),
            LogHandler(),
        )

        AnalyticsManager.MarketingEvents.trackMarketingGranted()
        return AnalyticsManager
    }

}
