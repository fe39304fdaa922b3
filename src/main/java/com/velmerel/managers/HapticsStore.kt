package com.velmerel.managers

import android.content.Context
import androidx.core.content.edit
import app.core.ContextUtils

/** Whether the app plays haptic feedback, kept in the app's settings store (on until turned off). */
object HapticsStore {

    private const val KEY_ENABLED = "haptics_enabled"

    private fun isEnabled(context: Context): Boolean =
        ContextUtils.getPreferences(context).getBoolean(KEY_ENABLED, true)

    /** Turns haptics on, writing only when they are off. */
    fun ensureEnabled(context: Context) {
        if (!isEnabled(context)) ContextUtils.getPreferences(context).edit { putBoolean(KEY_ENABLED, true) }
    }

    /** Turns haptics off, writing only when they are on. */
    fun ensureDisabled(context: Context) {
        if (isEnabled(context)) ContextUtils.getPreferences(context).edit { putBoolean(KEY_ENABLED, false) }
    }
}
