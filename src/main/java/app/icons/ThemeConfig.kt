package app.icons

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * How the current theme is drawn beyond its colours: [imageKind] says whether its pictures are
 * illustrations or the mascot. Read through `ThemeTokens.config`.
 */
data class ThemeConfig(
    val imageKind: ImageKind = ImageKind.Image,
    val transparentSheet: Boolean = false,
) {
    /** The streak screens' style: the mascot for a mascot theme, else the classic one. */
    val style: ClassicMascot
        get() = if (imageKind == ImageKind.Mascot) ClassicMascot.Mascot else ClassicMascot.Classic

    /** The sheets' picture style: the mascot for a mascot theme, else illustrations. */
    val mascotStyle: MascotStyle
        get() = if (imageKind == ImageKind.Mascot) MascotStyle.Mascot else MascotStyle.Illustration
}

/** The nearest theme's [ThemeConfig]; the app's themes draw illustrations unless one provides another. */
val LocalThemeConfig = staticCompositionLocalOf { ThemeConfig() }
