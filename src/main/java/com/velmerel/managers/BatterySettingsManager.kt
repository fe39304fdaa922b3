package com.velmerel.managers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/**
 * Battery optimisation of the app, which delays reminders: whether the system exempts the app,
 * and the system screen where the user turns the optimisation off.
 */
object BatterySettingsManager {

    /** True when the system does not optimise the app's battery use. */
    fun isIgnoringOptimizations(): Boolean {
        val context = AppContextHolder.getContext()
        val power = context.getSystemService(PowerManager::class.java) ?: return false
        return power.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * The battery sheet's action: opens the system's list of battery optimisations (where the
     * app is set to "don't optimise"), or the app's own settings page where that list is missing.
     */
    fun onSheetAction() {
        val context = AppContextHolder.getContext()
        val listIntent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(listIntent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
