package app.core

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import utils.sharedPreferences

/** Context helpers: the application context, the app's settings store, language and night mode. */
object ContextUtils {

    @JvmStatic
    fun applicationContext(context: Context): Context = context.applicationContext ?: context

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = context.sharedPreferences()

    /**
     * A context whose resources use the language chosen in the app (AppCompat's application
     * locales); the context itself when the app follows the system language.
     */
    @JvmStatic
    fun localized(context: Context): Context {
        val locales = AppCompatDelegate.getApplicationLocales()
        if (locales.isEmpty) return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locales[0])
        return context.createConfigurationContext(configuration)
    }

    /** Whether the system (not the app) is in dark mode. */
    @JvmStatic
    fun isSystemDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
