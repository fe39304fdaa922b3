/*
 * Starts the AppsFlyer SDK through AndroidX App Startup, setting the stored user ID as customer ID
 * before start.
 */
package com.velmerel.initializers

import android.content.Context
import androidx.startup.Initializer
import com.appsflyer.AppsFlyerLib
import com.velmerel.vocabulary.R
import com.velmerel.managers.SettingsManager

class AppsflyerInitializer : Initializer<AppsFlyerLib> {

    /**
     * Listed so the settings initializer runs first, before getUserId is read below.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> =
        mutableListOf(SettingsManagerInitializer::class.java)

    override fun create(context: Context): AppsFlyerLib {
        val instance = AppsFlyerLib.getInstance()
        instance.setDebugLog(false)
        instance.init(context.getString(R.string.appsflyer_key), null, context)
        instance.setCustomerUserId(SettingsManager.getUserId())
        instance.start(context)
        return instance
    }
}
