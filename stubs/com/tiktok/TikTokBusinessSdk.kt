// Stand-in for TikTok's Business SDK (tiktok-business-android-sdk), which no registry here serves.
// It accepts the app's calls and keeps the settings they make, but sends nothing anywhere.
package com.tiktok

import android.app.Application
import com.tiktok.appevents.base.EventName

object TikTokBusinessSdk {

    private var config: TTConfig? = null
    private var globalSwitch = true
    private var tracking = false
    private var externalId: String? = null

    @JvmStatic
    fun initializeSdk(config: TTConfig) {
        this.config = config
    }

    @JvmStatic
    fun identify(externalId: String?, externalUserName: String?, phoneNumber: String?, email: String?) {
        this.externalId = externalId
    }

    @JvmStatic
    fun startTrack() {
        tracking = true
    }

    @JvmStatic
    fun setSdkGlobalSwitch(enabled: Boolean) {
        globalSwitch = enabled
    }

    @JvmStatic
    fun logout() {
        externalId = null
    }

    /** Nothing is sent: the event is dropped whether or not tracking was started. */
    @JvmStatic
    fun trackTTEvent(event: EventName) = Unit

    class TTConfig(private val application: Application) {
        private var appId: String? = null
        private var ttAppId: String? = null
        private var logLevel: LogLevel? = null

        fun setAppId(appId: String) = apply { this.appId = appId }

        fun setTTAppId(ttAppId: String) = apply { this.ttAppId = ttAppId }

        fun setLogLevel(logLevel: LogLevel) = apply { this.logLevel = logLevel }
    }

    enum class LogLevel { NONE }
}
