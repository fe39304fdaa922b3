package app.icons

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text sizes used outside composition (drawing on a canvas), where the theme's typography can't
 * be read. [icon11] is the base size of a quote drawn on a wallpaper, before it is fitted.
 */
class AppTypography {
    /** A text size of the scale. */
    class Style(val size: TextUnit)

    val icon11: Style = Style(24.sp)
}
