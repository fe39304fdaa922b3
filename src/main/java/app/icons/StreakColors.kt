package app.icons

import androidx.compose.ui.graphics.Color

/**
 * accent defaults to Unspecified; streaksColors never sets it.
 */
internal class StreakColors(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val accent: Color = Color.Unspecified
)
