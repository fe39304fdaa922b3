package app.util

import android.content.Context
import app.core.ContextUtils
import com.velmerel.Quotes

/** Start-up preference helpers used to pick the first display mode. */
object PreferencesKt {

    /**
     * The dark-mode flag that installs stored before a display mode could be chosen. An install
     * that had it on keeps its dark look (mode 1) when the mode is first set; otherwise light.
     */
    private const val LEGACY_DARK_MODE_KEY = "pref_dark_modecom.hrd.vocabulary"

    @JvmStatic
    fun prefersTemplates(): Boolean =
        ContextUtils.getPreferences(Quotes.getContext()).getBoolean(LEGACY_DARK_MODE_KEY, false)

    /** Whether the system (not the app) is in dark mode. */
    @JvmStatic
    fun isSystemDarkMode(context: Context): Boolean = ContextUtils.isSystemDarkMode(context)

    /** The app's default preferences (ContextUtils.getPreferences). */
    @JvmStatic
    fun getDefaultPreferences(context: Context): android.content.SharedPreferences = ContextUtils.getPreferences(context)
}
