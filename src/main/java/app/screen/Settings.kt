package app.screen

import android.content.Context
import android.content.SharedPreferences
import app.core.ContextUtils

object Settings {
    /** The app's preferences file, where the settings and the stores keep their values. */
    fun getPrefs(context: Context): SharedPreferences = ContextUtils.getPreferences(context)
}
