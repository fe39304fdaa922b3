/*
 * Keeps a fixed set of private colors and exposes each through a parameterless getter, picks a
 * FlavorColors scheme from a dark-theme flag, and builds StreaksColors from the system dark-mode
 * setting. The getters return the same stored values on every call, so every caller sees one
 * shared palette. streaksColors reads isSystemInDarkTheme, so it runs only inside composition, and
 * it never uses its receiver.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val accentColor = Color.Black
private val accentOnColor = Color.White

private val streakBlue = Color(0xFFF0EBE1)
private val streakRed = Color(0xFF93C1C1)
private val streakPurple = Color(0xFFBDDBDB)
private val streakYellow = Color(0xFFF39483)
private val streakGreenDark = Color(0xFF151515)
private val streakGreen = Color(0xFF262626)
private val streakTeal = Color(0xFF2B2B2B)
private val streakCyan = Color(0xFF353535)
private val streakIndigo = Color(0xFF404040)
private val streakViolet = Color(0xFF555555)
private val streakPink = Color(0xFF6A6A6A)
private val streakOrange = Color(0xFF808080)
private val streakAmber = Color(0xFF959595)
private val streakLime = Color(0xFFA6A6A6)
private val streakRose = Color(0xFFAAAAAA)
private val streakSky = Color(0xFFBFBFBF)
private val streakCoral = Color(0xFFD5D5D5)
private val streakSlate = Color(0xFFEAEAEA)
private val streakSand = Color(0xFFEFEFF0)
private val streakSnow = Color(0xFFF4F4F5)
/**
 * streakDefault is the same value as streakRed, and streakFallback is the same as streakDefault,
 * so getStreakRed, getStreakDefault and getStreakFallback all return one color.
 */
private val streakDefault = streakRed
private val streakFallback = streakDefault

fun getAccentOnColor(): Color {
    return accentOnColor
}

fun getAccentColor(): Color {
    return accentColor
}

fun getStreakBlue(): Color {
    return streakBlue
}

fun getStreakRed(): Color {
    return streakRed
}

fun getStreakPurple(): Color {
    return streakPurple
}

fun getStreakYellow(): Color {
    return streakYellow
}

fun getStreakGreenDark(): Color {
    return streakGreenDark
}

fun getStreakGreen(): Color {
    return streakGreen
}

fun getStreakTeal(): Color {
    return streakTeal
}

fun getStreakCyan(): Color {
    return streakCyan
}

fun getStreakIndigo(): Color {
    return streakIndigo
}

fun getStreakViolet(): Color {
    return streakViolet
}

fun getStreakPink(): Color {
    return streakPink
}

fun getStreakOrange(): Color {
    return streakOrange
}

fun getStreakAmber(): Color {
    return streakAmber
}

fun getStreakLime(): Color {
    return streakLime
}

fun getStreakSky(): Color {
    return streakSky
}

fun getStreakCoral(): Color {
    return streakCoral
}

fun getStreakSlate(): Color {
    return streakSlate
}

fun getStreakSand(): Color {
    return streakSand
}

fun getStreakSnow(): Color {
    return streakSnow
}

fun getStreakDefault(): Color {
    return streakDefault
}

fun getStreakFallback(): Color {
    return streakFallback
}

/**
 * Builds a new scheme object on each call: true gives DarkFlavorColors, false gives
 * LightFlavorColors.
 */
fun chooseColorScheme(darkTheme: Boolean): FlavorColors {
    return if (darkTheme) DarkFlavorColors() else LightFlavorColors()
}

/**
 * A dark system theme passes accentOnColor then streakPink twice; a light one passes accentColor
 * then streakSlate twice, so the last two arguments always match each other.
 */
@Composable
fun FlavorColors.streaksColors(): StreaksColors {
    return if (isSystemInDarkTheme()) {
        StreaksColors(accentOnColor, streakPink, streakPink)
    } else {
        StreaksColors(accentColor, streakSlate, streakSlate)
    }
}
