package theme

import app.icons.ImageKind
import app.icons.ThemeConfig

/** Whether the theme's sheets let the sheet's own surface show through (no background of their own). */
fun ThemeConfig.isTransparentSheet(): Boolean = transparentSheet

/** Whether the theme draws its buttons' icons in the toon set (the mascot themes do). */
fun ThemeConfig.usesToonIcons(): Boolean = imageKind == ImageKind.Mascot

/**
 * The name of the toon drawable for the icon [key] ("shareShare" is `ic_toon_share_share`), or null
 * when the theme doesn't use toon icons.
 */
fun ThemeConfig.toonIcon(key: String): String? {
    if (!usesToonIcons()) return null
    return "ic_toon_" + key.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase()
}
