package app.icons

import com.velmerel.managers.SettingsManager
import theme.AppStyle
import theme.isToon

/**
 * The theme's drawing style read outside composition, and the checks made on it: the snackbar
 * takes the toon (Compose) form when the style draws toon (raised) controls.
 */
object ConfigurationCheck {

    /** The style AppTheme provides for the app's stored dark-mode setting. */
    fun current(): AppStyle = AppStyle(dark = SettingsManager.isDarkMode())

    /** Whether [style] is the toon look (raised controls). */
    fun isEnabled(style: AppStyle): Boolean = style.isToon()
}
