package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import theme.AppColors
import theme.AppTheme
import theme.AppTypography
import ui.components.ActionLabelColors
import ui.components.ButtonColorDefaults
import ui.components.SecondaryButtonColors

/** The premium button's diagonal gradient and its text colour. */
@Immutable
class PremiumButtonColors(
    val gradientStart: Color,
    val gradientEnd: Color,
    val content: Color,
)

/** Default colours of this package's buttons, from the current AppTheme. */
object AppButtonDefaults {
    @Composable
    @ReadOnlyComposable
    fun actionLabelColors(): ActionLabelColors = ButtonColorDefaults.actionLabel

    @Composable
    @ReadOnlyComposable
    fun secondaryColors(): SecondaryButtonColors = ButtonColorDefaults.secondary

    @Composable
    @ReadOnlyComposable
    fun destructiveColors(): SecondaryButtonColors = ButtonColorDefaults.destructive

    @Composable
    @ReadOnlyComposable
    fun premiumColors(): PremiumButtonColors = ButtonColorDefaults.motivationPremium.let {
        PremiumButtonColors(gradientStart = it.startColor, gradientEnd = it.endColor, content = it.textColor)
    }
}

/** The base theme text links draw with: the current AppTheme's values. */
object BaseTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = AppTheme.colors

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = AppTheme.typography
}

/**
 * A light sheen over the upper half of the content, inside [shape]: white at 25% at the top,
 * fading out by the middle.
 */
fun Modifier.glossOverlay(shape: Shape): Modifier = drawWithContent {
    drawContent()
    drawOutline(
        outline = shape.createOutline(size, layoutDirection, this),
        brush = Brush.verticalGradient(
            0f to Color.White.copy(alpha = 0.25f),
            0.5f to Color.Transparent,
        ),
    )
}
