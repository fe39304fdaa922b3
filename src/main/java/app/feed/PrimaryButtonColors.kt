package app.feed

import androidx.compose.ui.graphics.Color

/**
 * A set of colors to use when rendering a primary button.
 */
data class PrimaryButtonColors(
    val contentColor: Color,
    val containerColor: Color,
    val disabledContainerColor: Color,
    val borderColor: Color = Color.Transparent,
)
