package com.velmerel.managers

import android.content.Context
import android.content.Intent
import attribution.InstallAttributionManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import firstopen.FirstOpenReporter
import helpers.IntentExtras
import launch.FirstLaunchInitializer

object AppStartTracker {

    /** The source of the last handled external start ("Deeplink", …), or null for the launcher. */
    @Volatile
    var launchSource: String? = null
        private set

    /** Whether onboarding was finished during this process. */
    @Volatile
    var onboardingFinished: Boolean = false
        private set

    /**
     * Notes the start [intent] carries. Returns true when it is an external start (it names a
     * deep-link source or carries a link), which takes precedence over resuming a pending
     * onboarding; false for a plain launcher start.
     */
    fun handleIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        val source = intent.getStringExtra(IntentExtras.DEEPLINK_SOURCE)
            ?: intent.data?.let { "Deeplink" }
            ?: return false
        launchSource = source
        return true
    }

    /** Called when the onboarding's result has been applied and the user goes on to home. */
    fun markOnboardingFinished() {
        onboardingFinished = true
    }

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
