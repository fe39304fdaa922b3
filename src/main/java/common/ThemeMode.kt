package common

import com.velmerel.managers.SettingsManager

/** Whether the app shows its dark theme (the stored dark-mode setting). */
fun isDarkTheme(): Boolean = SettingsManager.isDarkMode()
