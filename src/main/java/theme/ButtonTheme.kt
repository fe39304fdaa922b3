package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import ui.components.PrimaryButtonColors

/** Text styles of the large ([regular]) and small buttons. */
class ButtonTextStyles(
    val regular: TextStyle,
    val small: TextStyle,
) {
    val large: TextStyle get() = regular
}

/** Derived from the default typography's button style; the small one is two points smaller. */
val LocalButtonTextStyles = staticCompositionLocalOf {
    val button = appTypography().button
    ButtonTextStyles(regular = button, small = button.copy(fontSize = button.fontSize * (15f / 17f)))
}

/** The primary button of [colors]: the primary fill with its on-colour. */
fun primaryButtonColors(colors: AppColors): PrimaryButtonColors = PrimaryButtonColors(
    containerColor = colors.primary,
    contentColor = colors.onPrimaryButton,
    shadow = colors.shadow,
)

@Composable
@ReadOnlyComposable
fun AppColors.primaryButtonColors(): PrimaryButtonColors = primaryButtonColors(this)
