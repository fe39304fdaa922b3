/*
 * Supplies the app's theme values to composables through static composition locals and reads them
 * back through the AppTheme object. The AppTheme function picks or takes an AppColors, derives the
 * dark flag from its isLight field, builds a matching Material 3 scheme and provides colours,
 * style and the flag before running the content under MaterialTheme, so custom and Material
 * components see one palette.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

/** True inside a dark AppTheme. */
val LocalIsDarkTheme = staticCompositionLocalOf { false }

/**
 * Defaults read outside any AppTheme; the AppTheme function below provides no typography, shapes
 * or dimens, so inside it those still come from here unless another provider sets them.
 */
val LocalAppColors = staticCompositionLocalOf { lightAppColors() }
val LocalAppTypography = staticCompositionLocalOf { appTypography() }
val LocalAppShapes = staticCompositionLocalOf { AppThemeShapes() }
val LocalAppDimens = staticCompositionLocalOf { AppDimens() }
val LocalAppStyle = staticCompositionLocalOf { AppStyle() }

/** The values of the nearest [AppTheme]: read inside composition. */
object AppTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current

    val shapes: AppThemeShapes
        @Composable @ReadOnlyComposable get() = LocalAppShapes.current

    val dimens: AppDimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current

    /**
     * dimensions is a second name for dimens; both read the same local.
     */
    val dimensions: AppDimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current

    val style: AppStyle
        @Composable @ReadOnlyComposable get() = LocalAppStyle.current

    /**
     * sizes is not a composition local: each read builds a fresh AppSizes with its defaults.
     */
    val sizes: AppSizes
        @Composable @ReadOnlyComposable get() = AppSizes()
}

/**
 * Provides the app's colours, text styles, shapes and sizes to [content], and a Material 3 scheme
 * that matches them for Material components. [colors] replaces the scheme chosen by [darkTheme]
 * when given.
 */
@Composable
fun AppTheme(
    colors: AppColors? = null,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Given colours win outright; otherwise the scheme is remembered per darkTheme and rebuilt
    // only when the mode flips.
    val appColors = colors ?: remember(darkTheme) { appColorsFor(darkTheme) }
    // The mode comes from the colours, not darkTheme: passing lightAppColors() with darkTheme =
    // true still yields a light Material scheme and a false dark flag.
    val dark = !appColors.isLight
    val materialColors = if (dark) {
        darkColorScheme(
            primary = appColors.primary,
            onPrimary = appColors.onPrimary,
            background = appColors.background,
            onBackground = appColors.onBackground,
            surface = appColors.surface,
            onSurface = appColors.textPrimary,
            outline = appColors.outline,
            error = appColors.error,
        )
    } else {
        lightColorScheme(
            primary = appColors.primary,
            onPrimary = appColors.onPrimary,
            background = appColors.background,
            onBackground = appColors.onBackground,
            surface = appColors.surface,
            onSurface = appColors.textPrimary,
            outline = appColors.outline,
            error = appColors.error,
        )
    }
    // The style provided here has Flat buttons, so isToon() is false and hasCardBackground gives
    // false inside this theme.
    CompositionLocalProvider(
        LocalIsDarkTheme provides dark,
        LocalAppColors provides appColors,
        LocalAppStyle provides AppStyle(dark = dark),
    ) {
        MaterialTheme(colorScheme = materialColors, content = content)
    }
}
