/*
 * Returns the settings store through the context's sharedPreferences extension.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import utils.sharedPreferences

/** Opens the app's settings store. */
object PreferencesFactory {
    /**
     * Java callers call it statically.
     */
    @JvmStatic
    fun create(context: Context): SharedPreferences = context.sharedPreferences()
}
