package common

/** A colour of a theme's text or background, as the theme files write it ("#RRGGBBAA"). */
data class ThemeColor(val hex: String)

/** The colour's identity whatever its case, an opaque "#RRGGBB" counting as "#RRGGBBFF". */
fun colorKey(color: ThemeColor): String =
    color.hex.uppercase().let { if (it.length == 7) it + "FF" else it }
