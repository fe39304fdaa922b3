package storage

import android.content.Context
import android.content.SharedPreferences
import utils.sharedPreferences

/** The app's settings store (the default preferences file the managers share). */
object AppPreferences {
    fun create(context: Context): SharedPreferences = context.sharedPreferences()
}
