package ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import theme.AppColors
import theme.AppTheme
import theme.AppTypography

/** The theme that secondary controls (text links) draw with: the current AppTheme's values. */
object SecondaryTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = AppTheme.colors

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = AppTheme.typography
}
