package quote.theme

import themes.ThemeLayout
import themes.ThemeSource

/** The font the theme's text is drawn in (the name FontsManager loads). */
val ThemeSource.font: String get() = fontName

/** The theme's id, the key of its directory, fonts and placement. */
fun ThemeSource.getThemeId(): String = id

/** The theme's placement block, or null when its theme.json gives none. */
fun ThemeSource.findThemeInfo(): ThemeLayout? = layout

/**
 * Where the theme puts the quote on a [width] × [height] canvas: its layout's centre and rotation,
 * or null when the theme gives no centre (or the canvas is empty).
 */
fun ThemeSource.findItemSize(width: Float, height: Float): ItemSize? {
    if (width <= 0f || height <= 0f) return null
    val info = layout ?: return null
    val x = info.x ?: return null
    val y = info.y ?: return null
    return ItemSize(x.coerceIn(0f, 1f), y.coerceIn(0f, 1f), info.rotation)
}
