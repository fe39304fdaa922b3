package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.icons.StreakColors
import theme.AppColors

/** A card's fill and border. */
class CardColors(val background: Color, val border: Color)

@Composable
fun rememberCardColors(colors: AppColors, background: Color, border: Color): CardColors =
    remember(colors, background, border) { CardColors(background, border) }

/** The streak's day colours in [colors]: the accent for done days, the secondary text for the others. */
@Composable
fun rememberStreakColors(colors: AppColors): StreakColors =
    remember(colors) { StreakColors(colors.accent, colors.textSecondary, colors.border) }
