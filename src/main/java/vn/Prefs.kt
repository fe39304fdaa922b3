package vn

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.managers.ServiceLocator

/** The app's settings store (the preferences SettingsManager and the managers use). */
fun Context.prefs(): SharedPreferences = ServiceLocator.getPreferences(this)
