package com.velmerel.managers

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import remoteconfig.RemoteConfigKey

/**
 * Reads Firebase Remote Config with in-app defaults. initialize sets the defaults on the served
 * FirebaseRemoteConfig and starts a fetch-and-activate; every read answers from the activated
 * values, or from the in-app default while nothing was fetched. Where Firebase is not set up (no
 * FirebaseApp, as in tests) every read answers from the in-app defaults and no fetch is made.
 */
object RemoteConfigManager {

    /**
     * In-app defaults of the A/B flags read by name (readValue / getValue). The variant letter is
     * what an install gets until the fetched config says otherwise.
     */
    private val defaults: Map<String, String> = mapOf(
        "AB_Skins_Onb_Mot_AND" to "B",
    )

    private var remoteConfig: FirebaseRemoteConfig? = null

    /** Epoch millis of the last successful fetch; 0 until one succeeds. */
    private val fetchTime = MutableStateFlow(0L)

    fun initialize(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty()) return
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(defaults)
        remoteConfig = config
        config.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) fetchTime.value = config.info.fetchTimeMillis
        }
    }

    /**
     * Fetches and activates the config again (Firebase applies its own minimum fetch interval).
     * Nothing happens where initialize found no Firebase set up.
     */
    fun refresh() {
        val config = remoteConfig ?: return
        config.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) fetchTime.value = config.info.fetchTimeMillis
        }
    }

    /**
     * The parameter's value, or null when neither the fetched config nor the in-app defaults have
     * it.
     */
    fun findValue(key: String): String? {
        val config = remoteConfig ?: return defaults[key]
        val value = config.getValue(key)
        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return defaults[key]
        return value.asString()
    }

    /** The parameter's value, or "" when it has none. */
    fun getValue(key: String): String = findValue(key) ?: ""

    fun readValue(key: String): String = getValue(key)

    /** The value of [key], or [defaultValue] when the config has no value for it. */
    fun getString(key: RemoteConfigKey, defaultValue: String): String =
        findValue(key.key) ?: defaultValue

    /** Emits the time of the last successful fetch; 0 until one succeeds. */
    fun lastFetchTime(): StateFlow<Long> = fetchTime.asStateFlow()
}
