package com.velmerel.managers

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

/**
 * Applies SettingsManager's dark-mode setting to the app: AppCompat switches the night mode and
 * recreates the started activities with it.
 */
object DarkModeNotifier {

    fun notifyChanged(context: Context) {
        val mode = if (SettingsManager.isDarkMode()) {
            AppCompatDelegate.MODE_NIGHT_YES
        } else {
            AppCompatDelegate.MODE_NIGHT_NO
        }
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode)
        }
    }
}
