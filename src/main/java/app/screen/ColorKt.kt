/*
 * Reorders hex color strings and classifies packed colors as dark by luminance.
 */
package app.screen

import androidx.core.graphics.ColorUtils

fun String?.normalizeHexColor(): String {
    if (this != null) {
        // A 9-character #RRGGBBAA becomes #AARRGGBB, so #11223344 becomes #44112233. A 7-character
        // string comes back unchanged. Null and any other length fall through to the transparent
        // default.
        when (length) {

            // color
            7 -> return this[0] + substring(1, 7)

            // color-alpha
            9 -> return this[0] + substring(7, 9) + substring(1, 7)
        }
    }

    // unknown
    return "#00ffffff"
}

fun Int.isDarkColor(): Boolean =
    ColorUtils.calculateLuminance(this) < 0.5
