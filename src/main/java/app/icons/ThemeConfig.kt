package app.icons

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * How the current theme is drawn beyond its colours: [imageKind] says whether its pictures are
 * illustrations or the mascot. Read through `ThemeTokens.config`.
 */
data class ThemeConfig(
    val imageKind: ImageKind = ImageKind.Illustration,
)

/** The nearest theme's [ThemeConfig]; the app's themes draw illustrations unless one provides another. */
val LocalThemeConfig = staticCompositionLocalOf { ThemeConfig() }
