package app.prefs

import android.content.Context
import android.content.SharedPreferences
import utils.sharedPreferences

/** The app's settings store, for code that asks for it by the preference manager's names. */
object PreferenceManagerHelper {
    /** The default settings file ("<package>_preferences") that the managers keep their keys in. */
    fun getSharedPreferences(context: Context): SharedPreferences = context.sharedPreferences()

    fun getDefaultSharedPreferences(context: Context): SharedPreferences = context.sharedPreferences()
}
