package app.icons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import theme.AppColors
import theme.AppDimens
import theme.AppStyle
import theme.AppTheme
import theme.AppThemeShapes
import theme.AppTypography

/**
 * The theme values of the nearest [AppTheme], read during composition under the names the
 * toolkit and the topic screens use ([colorScheme] is the same palette as [colors]).
 */
object ThemeTokens {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = AppTheme.colors

    val colorScheme: AppColors
        @Composable @ReadOnlyComposable get() = AppTheme.colors

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = AppTheme.typography

    val shapes: AppThemeShapes
        @Composable @ReadOnlyComposable get() = AppTheme.shapes

    val dimensions: AppDimens
        @Composable @ReadOnlyComposable get() = AppTheme.dimensions

    val styles: AppStyle
        @Composable @ReadOnlyComposable get() = AppTheme.style

    val config: ThemeConfig
        @Composable @ReadOnlyComposable get() = LocalThemeConfig.current

    /** How the theme is drawn beyond its colours (the same as [config]). */
    val appearance: ThemeConfig
        @Composable @ReadOnlyComposable get() = LocalThemeConfig.current
}
