/*
 * Declares flat named colours and two helpers. createColors picks LightColors or DarkColors from a
 * flag. streaksColors builds the streak palette from the system dark setting and never reads its
 * ColorScheme receiver.
 */
package app.icons

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

val streakDark: Color = Color.Black

val streakLight: Color = Color.White

val mintTint: Color = Color(0xFFF0EBE1)

val butterTint: Color = Color(0xFF93C1C1)

val lilacTint: Color = Color(0xFFBDDBDB)

val coralTint: Color = Color(0xFFF39483)

val skyTint: Color = Color(0xFF151515)

/**
 * Aliases butterTint, and selected aliases this, so both follow butterTint.
 */
val defaultTint: Color = butterTint

val paperTint: Color = Color(0xFF262626)

val aquaTint: Color = Color(0xFF2B2B2B)

val inkTint: Color = Color(0xFF353535)

val sand: Color = Color(0xFF404040)

val sage: Color = Color(0xFF555555)

val rose: Color = Color(0xFF6A6A6A)

val peach: Color = Color(0xFF808080)

val selected: Color = defaultTint

val linen: Color = Color(0xFF959595)

val cream: Color = Color(0xFFA6A6A6)

val pearl: Color = Color(0xFFAAAAAA)

val ivory: Color = Color(0xFFBFBFBF)

val mist: Color = Color(0xFFD5D5D5)

val snow: Color = Color(0xFFEAEAEA)

val frost: Color = Color(0xFFEFEFF0)

val haze: Color = Color(0xFFF4F4F5)

fun createColors(light: Boolean): ColorScheme = if (light) LightColors() else DarkColors()

/**
 * A dark system theme gives streakLight labels with rose inactive and placeholder colours, while a
 * light one gives streakDark with snow. accent keeps its Unspecified default.
 */
@ReadOnlyComposable
@Composable
internal fun ColorScheme.streaksColors(): StreakColors =
    if (isSystemInDarkTheme()) StreakColors(streakLight, rose, rose) else StreakColors(streakDark, snow, snow)
