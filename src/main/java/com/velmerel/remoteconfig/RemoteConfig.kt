package com.velmerel.remoteconfig

import android.content.Context
import com.velmerel.managers.RemoteConfigManager

/**
 * A feature switch read from Firebase Remote Config: [key] is the parameter's name and
 * [defaultEnabled] the in-app default, which holds while the fetched config has no value for it.
 */
interface RemoteSwitch {
    val key: String
    val defaultEnabled: Boolean
}

/**
 * The app's feature switches over RemoteConfigManager (Firebase Remote Config with in-app
 * defaults). A parameter counts as on when its value reads "true" (or "1"), as off for any other
 * value; with no value at all the switch's in-app default decides.
 */
object RemoteConfig {

    /** The remote config the registry keeps; RemoteConfigManager holds the fetched values. */
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context): RemoteConfig = this

    fun isEnabled(switch: RemoteSwitch): Boolean {
        val value = RemoteConfigManager.findValue(switch.key) ?: return switch.defaultEnabled
        return value.trim().equals("true", ignoreCase = true) || value.trim() == "1"
    }
}
