/*
 * Starts and stops the Facebook and TikTok SDKs together, gated on the ads setting. initialize
 * runs only while the initialized flag is false. It sets up each SDK only when its app id string
 * resource is non-empty, registers a FacebookTracker with Analytics, then calls
 * ToolkitBootstrap.start(). logout undoes this and clears the flag, so a later initialize runs
 * again. startTracking and disableTracking simply delegate to these two.
 */
package com.velmerel.managers

import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import com.tiktok.TikTokBusinessSdk
import events.EventLogger
import com.velmerel.vocabulary.R.string as Strings
import tracking.FacebookTracker
import app.screen.Logger

object ThirdPartySdkManager {

    /**
     * Set even when both app ids are empty, so repeat calls do nothing until logout.
     */
    private var initialized: Boolean = false
    private var analyticsClient: FacebookTracker? = null

    fun initialize(context: Context) {
        if (initialized || !SettingsManager.isAdsAllowed()) {
            return
        }

        val app = context.applicationContext as Application

        // Facebook SDK
        val fbAppId = app.getString(Strings.facebookAppId)
        if (fbAppId.isNotEmpty()) {
            initFacebook(app)
        }

        // TikTok SDK
        val ttAppId = app.getString(Strings.tiktokAppId)
        if (ttAppId.isNotEmpty()) {
            initTikTok(app)
        }

        // Reached only if both inits return normally; if one throws, the flag stays false and the
        // next call retries everything.
        initialized = true

        ToolkitBootstrap.start()
    }

    /** Starts the third-party SDKs once tracking is enabled (initialize's checks apply). */
    fun startTracking(context: Context) = initialize(context)

    /** Stops the third-party SDKs' tracking (the same as logout). */
    fun disableTracking(context: Context) = logout(context)

    fun logout(context: Context) {
        val app = context.applicationContext as Application

        // Removes the same instance that initFacebook registered before dropping the reference.
        analyticsClient?.let { Analytics.removeTracker(it) }
        analyticsClient = null

        // Facebook SDK
        try {
            // Each SDK's shutdown has its own try, so a Facebook failure is logged and TikTok
            // still shuts down.
            ToolkitBootstrap.setup(app)
            FacebookSdk.setAutoLogAppEventsEnabled(false)
            FacebookSdk.setAdvertiserIDCollectionEnabled(false)
            EventLogger.create(app).flush()
            EventLogger.reset()
        } catch (err: Throwable) {
            Logger.log(err)
        }

        // TikTok SDK
        try {
            TikTokBusinessSdk.setSdkGlobalSwitch(false)
            TikTokBusinessSdk.logout()
        } catch (err: Throwable) {
            Logger.log(err)
        }

        // Cleared even when a shutdown step failed.
        initialized = false
    }

    private fun initFacebook(app: Application) {
        ToolkitBootstrap.setup(app)
        FacebookSdk.sdkInitialize(app)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        val logger = EventLogger.create(app)
        analyticsClient = FacebookTracker(logger)
        analyticsClient?.let { Analytics.addTracker(it) }
    }

    private fun initTikTok(app: Application) {
        val ttConfig = TikTokBusinessSdk.TTConfig(app)
            .setAppId("com.velmerel.vocabulary")
            .setTTAppId(app.getString(Strings.tiktokAppId))
        ttConfig.setLogLevel(TikTokBusinessSdk.LogLevel.NONE)
        TikTokBusinessSdk.initializeSdk(ttConfig)

        // Only the app's unique user id is passed; the other three fields are null.
        TikTokBusinessSdk.identify(
            SettingsManager.getUniqueUserId(),
            null,
            null,
            null,
        )

        TikTokBusinessSdk.startTrack()
    }
}
