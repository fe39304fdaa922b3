package com.velmerel.managers

import android.content.Context
import attribution.InstallAttributionManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import firstopen.FirstOpenReporter
import launch.FirstLaunchInitializer

object AppStartTracker {
    private fun enableTracking(context: Context) {
        FirebaseAnalytics.getInstance(context)
            .setAnalyticsCollectionEnabled(true)
        FirebaseCrashlytics.getInstance()
            .setCrashlyticsCollectionEnabled(true)
        Analytics.resetHandlers()
        ThirdPartySdkManager.startTracking(context)
        InstallAttributionManager.trackInstall(context)
    }

    private fun trackFirstOpen(context: Context) {
        Analytics.track("First App - Opened")
        Analytics.track("Onboarding Welcome Screen - Viewed")
        Analytics.trackInstallSource(context)

        Analytics.restartSync()
        Analytics.flushPendingContentDatabaseInstall()

        FirstOpenReporter.report()
    }

    fun onAppStart(context: Context) {
        // Tracking starts only once the consent flag is set, which also serves as the onboarding
        // marker.
        if (hasCompletedOnboarding()) {
            enableTracking(context)
        }
    }

    fun onFirstLaunch(context: Context) {
        // Setting the flag below makes every later call return here, so first-open events fire at
        // most once.
        if (hasCompletedOnboarding())  {
            return
        }

        // Set first so that later onAppStart calls enable tracking.
        SettingsManager.setTrackingConsentGranted(true)

        enableTracking(context)
        // Runs after enableTracking so that collection is already on when these events are sent.
        trackFirstOpen(context)

        FirstLaunchInitializer.initialize(AppContextHolder.getApplication())
    }

    fun hasCompletedOnboarding() : Boolean {
        return SettingsManager.isTrackingConsentGranted()
    }
}
