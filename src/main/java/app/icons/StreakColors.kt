package app.icons

import androidx.compose.ui.graphics.Color

/**
 * accent defaults to Unspecified; streaksColors never sets it.
 */
class StreakColors(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val accent: Color = Color.Unspecified
) {
    /** A completed (or frozen) day's label. */
    val active: Color get() = primary

    /** A missed or coming day's label. */
    val inactive: Color get() = secondary

    /** The circle of a day without a stamp. */
    val placeholder: Color get() = tertiary

    /** The onboarding's placeholder circle; Unspecified uses [placeholder]. */
    val onboardingPlaceholder: Color get() = accent
}
