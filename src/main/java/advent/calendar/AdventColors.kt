/*
 * Holds the calendar's two fixed palettes and returns one by whether the surrounding theme is
 * dark, so every calendar drawing gets matching colours without passing them down.
 */
package advent.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import theme.LocalIsDarkTheme

/**
 * isDark false makes tiles built from this palette use brown shadows and shadow alphas scaled by
 * 0.45.
 */
private val LightAdventPalette = AdventPalette(
    base = Color(0xFFF7EFE2),
    cream = Color(0xFFFFF8EC),
    subtle = Color(0xFFE9DCC6),
    gold = Color(0xFFC9962B),
    brown = Color(0xFF6B4A2B),
    ink = Color(0xFF2B1D12),
    card = Color(0xFFFFFBF3),
    cardStroke = Color(0xFFE2CFA8),
    isDark = false,
)

/**
 * isDark true gives tiles black shadows, full shadow alpha and additive shine blending.
 */
private val DarkAdventPalette = AdventPalette(
    base = Color(0xFF14110E),
    cream = Color(0xFFF5E9D3),
    subtle = Color(0xFF2A231C),
    gold = Color(0xFFE8B64C),
    brown = Color(0xFF3A2A1C),
    ink = Color(0xFFF3E6CF),
    card = Color(0xFF211B15),
    cardStroke = Color(0xFF4A3A26),
    isDark = true,
)

/** The calendar's palette for the nearest AppTheme: the dark one inside a dark theme. */
@Composable
@ReadOnlyComposable
internal fun adventPalette(): AdventPalette =
    if (LocalIsDarkTheme.current) DarkAdventPalette else LightAdventPalette
