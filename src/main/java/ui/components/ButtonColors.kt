package ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/**
 * Fill and content colours of a primary button. [shadow] Unspecified means the theme's shadow.
 */
@Immutable
class PrimaryButtonColors(
    val containerColor: Color,
    val contentColor: Color,
    val shadow: Color = Color.Unspecified,
) {
    val container: Color get() = containerColor
    val content: Color get() = contentColor
}

@Immutable
class SecondaryButtonColors(
    val containerColor: Color,
    val contentColor: Color,
) {
    val container: Color get() = containerColor
    val content: Color get() = contentColor
}

@Immutable
class ActionLabelColors(
    val containerColor: Color,
    val contentColor: Color,
) {
    val container: Color get() = containerColor
    val content: Color get() = contentColor
}

/** A diagonal gradient fill from [startColor] to [endColor] under [textColor] text. */
@Immutable
class GradientButtonColors(
    val startColor: Color,
    val endColor: Color,
    val textColor: Color,
)

/** The default button colours, taken from the current AppTheme. */
object ButtonColorDefaults {
    val secondary: SecondaryButtonColors
        @Composable @ReadOnlyComposable get() = SecondaryButtonColors(
            containerColor = AppTheme.colors.surfaceSecondary,
            contentColor = AppTheme.colors.textPrimary,
        )

    /** The secondary button in the error colour, for actions that delete or cancel. */
    val destructive: SecondaryButtonColors
        @Composable @ReadOnlyComposable get() = SecondaryButtonColors(
            containerColor = AppTheme.colors.error,
            contentColor = Color.White,
        )

    val actionLabel: ActionLabelColors
        @Composable @ReadOnlyComposable get() = ActionLabelColors(
            containerColor = AppTheme.colors.accent,
            contentColor = AppTheme.colors.accentText,
        )

    val motivationPremium: GradientButtonColors
        @Composable @ReadOnlyComposable get() = GradientButtonColors(
            startColor = AppTheme.colors.accent,
            endColor = AppTheme.colors.primary,
            textColor = AppTheme.colors.onPrimary,
        )
}
