/*
 * Handles setup on the first launch and on later starts, using the stored tracking-consent flag as
 * the sign that onboarding is done. onFirstLaunch grants that flag before it enables services and
 * logs the onboarding events, so it runs only once. onAppStart re-enables analytics, crash
 * reporting and the SDK services on later starts, but only after that flag is set.
 */
package com.velmerel.managers

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import reminders.ReminderScheduler
import services.ServiceStarter
import billing.PlayStoreBackendSync

object FirstLaunchManager {

    // Runs the one-time setup unless it has already been done.
    fun onFirstLaunch(context: Context) {
        if (isOnboardingComplete()) return
        // Setting this first makes isOnboardingComplete true, so a repeat call returns at the
        // guard.
        SettingsManager.setTrackingConsentGranted(true)
        initServices(context)
        logOnboardingEvents(context)
        PlayStoreBackendSync.onSettingsChanged(AppDependencies.getDatabase())
    }

    fun onAppStart(context: Context) {
        // Before onboarding completes, nothing starts here; onFirstLaunch starts the services
        // itself.
        if (isOnboardingComplete()) {
            initServices(context)
        }
    }

    private fun initServices(context: Context) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true
        Analytics.enableTracking()
        ThirdPartySdkManager.initialize(context)
        ServiceStarter.start(context)
    }

    private fun logOnboardingEvents(context: Context) {
        Analytics.logEvent("First App - Opened")
        Analytics.logEvent("Onboarding Welcome Screen - Viewed")
        Analytics.initUserProperties(context)
        Analytics.trackFirstOpen()
        Analytics.trackInstall()
        ReminderScheduler.schedule()
    }

    fun isOnboardingComplete(): Boolean = SettingsManager.isTrackingConsentGranted()
}
