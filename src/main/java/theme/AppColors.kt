/*
 * Defines the app's colour tokens and builds two fixed schemes from a small private palette of
 * base colours. lightAppColors and darkAppColors fill every constructor token, while the alias
 * getters in the class body hold no state and only return another token, so changing a base colour
 * or a token moves every alias that reads it. appColorsFor picks a scheme by one flag, and
 * screenBackground returns the background token to composables. Each scheme call builds a new
 * AppColors instance.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * The app's colour tokens. Several names are read by different screens for one role (text and
 * textPrimary, primaryText; the switch on/off and checked/unchecked pairs), so each scheme sets
 * them from the same base colours.
 */
class AppColors(
    val isLight: Boolean,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val surfaceSecondary: Color,
    val secondarySystemBackground: Color,
    val sheetBackground: Color,
    val cardBackground: Color,
    val primary: Color,
    val onPrimary: Color,
    val accent: Color,
    val accentText: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textAccent: Color,
    val border: Color,
    val outline: Color,
    val divider: Color,
    val shadow: Color,
    val shimmer: Color,
    val ink: Color,
    val buttonText: Color,
    val buttonContent: Color,
    val onPrimaryButton: Color,
    val smallButtonBackground: Color,
    val floatingButtonBackground: Color,
    val controlIcon: Color,
    val controlBackground: Color,
    val chipSelected: Color,
    val chipUnselected: Color,
    val chipText: Color,
    val chipOnLight: Color,
    val chipOnDark: Color,
    val homeButtonOnLight: Color,
    val homeButtonOnLightTint: Color,
    val homeButtonOnDark: Color,
    val homeButtonOnDarkTint: Color,
    val switchCheckedTrack: Color,
    val switchCheckedThumb: Color,
    val switchCheckedBorder: Color,
    val switchUncheckedTrack: Color,
    val switchUncheckedThumb: Color,
    val switchUncheckedBorder: Color,
    val stepIconTint: Color,
    val stepGlow: Color,
    val success: Color,
    val error: Color,
    val optionBackground: Color,
    val optionBorder: Color,
    val optionText: Color,
) {
    // Names that screens read for a role that another name already holds.
    val text: Color get() = textPrimary
    // foreground, primaryText and contentColor all resolve to textPrimary, which is Ink in the
    // light scheme and Paper in the dark one.
    val foreground: Color get() = textPrimary
    val primaryText: Color get() = textPrimary
    val secondaryText: Color get() = textSecondary
    // The on/off switch names map to the checked/unchecked tokens: in the light scheme the on
    // track is Ink and the off track PaperDeep.
    val switchTrackOn: Color get() = switchCheckedTrack
    val switchTrackOff: Color get() = switchUncheckedTrack
    val switchThumbOn: Color get() = switchCheckedThumb
    val switchThumbOff: Color get() = switchUncheckedThumb
    val switchBorderOn: Color get() = switchCheckedBorder
    val switchBorderOff: Color get() = switchUncheckedBorder
    // failure, errorText, onFailure, failureText and destructive all read error, which is Red in
    // both schemes.
    val failure: Color get() = error
    // The trial timeline's line (steps reached) and its track (steps to come), as HowItWorksTimeline colours its dots.
    val stepLine: Color get() = accent
    // Both names give outline, so the dark variant adds no contrast of its own; the scheme already
    // varies outline, Stone in light and InkSoft in dark.
    val stepBackground: Color get() = outline
    val stepBackgroundDark: Color get() = outline
    /** Hairlines between rows of a card: the divider colour. */
    val separator: Color get() = divider
    // The answer names read the option tokens: in the dark scheme an answer sits on NightRaised
    // with a NightHigh stroke and Paper text.
    val answerBackground: Color get() = optionBackground
    val successText: Color get() = success
    val errorText: Color get() = error
    val onSuccess: Color get() = success
    val onFailure: Color get() = error
    val answerStroke: Color get() = optionBorder
    val answerText: Color get() = optionText
    // link reads textAccent, which matches accent in both schemes.
    val link: Color get() = textAccent
    val destructive: Color get() = error
    // badgeBackground and freezeBackground read surfaceSecondary: PaperDeep in light, NightHigh in
    // dark.
    val badgeBackground: Color get() = surfaceSecondary
    val contentColor: Color get() = textPrimary
    // surfaceElevated, profileBackground and cardContainer read cardBackground, which is PaperDim
    // in the light scheme and NightRaised in the dark one.
    val surfaceElevated: Color get() = cardBackground
    val chipBackground: Color get() = chipText
    val chipSurface: Color get() = chipUnselected
    // An answer option before it is checked, answered right and answered wrong.
    val neutralBackground: Color get() = optionBackground
    val neutralText: Color get() = optionText
    // An 18% tint of success; both schemes share Green and Red, so the light and dark tints differ
    // only by what is drawn beneath them.
    val successBackground: Color get() = success.copy(alpha = 0.18f)
    val failureBackground: Color get() = error.copy(alpha = 0.18f)
    val failureText: Color get() = error
    // profileShadow and cardShadow read border, not shadow: Mist in the light scheme, NightHigh in
    // the dark one.
    val profileShadow: Color get() = border
    val profileBackground: Color get() = cardBackground
    val freezeBackground: Color get() = surfaceSecondary
    // freezeBorder uses accent, so it follows the scheme's switch between Accent and AccentLight.
    val freezeBorder: Color get() = accent
    val cardShadow: Color get() = border
    val cardContainer: Color get() = cardBackground
}

/**
 * Base colours as opaque ARGB values; the schemes swap their roles, so the light scheme uses Ink
 * for text and Paper for backgrounds, while the dark scheme uses Paper for text and Ink for
 * content on Paper-filled buttons.
 */
private val Ink = Color(0xFF1B1B1F)
private val InkSoft = Color(0xFF5E5E66)
private val Paper = Color(0xFFFFFFFF)
private val PaperDim = Color(0xFFF4F4F5)
private val PaperDeep = Color(0xFFEAEAEA)
/**
 * Dark-scheme layers from the window background up to the highest raised surfaces, each a step
 * lighter than the last.
 */
private val Night = Color(0xFF121212)
private val NightRaised = Color(0xFF1E1E1E)
private val NightHigh = Color(0xFF2B2B2B)
private val Mist = Color(0xFFD5D5D5)
private val Stone = Color(0xFF9E9E9E)
/**
 * Accent is the light scheme's accent and AccentLight its step glow; the dark scheme swaps the
 * two.
 */
private val Accent = Color(0xFF3D6BE4)
private val AccentLight = Color(0xFF8DA9F2)
private val Green = Color(0xFF2E9D5B)
private val Red = Color(0xFFD64545)

/** The light scheme: dark text on white surfaces. */
fun lightAppColors(): AppColors = AppColors(
    isLight = true,
    background = Paper,
    onBackground = Ink,
    surface = PaperDim,
    surfaceSecondary = PaperDeep,
    secondarySystemBackground = PaperDim,
    sheetBackground = Paper,
    cardBackground = PaperDim,
    primary = Ink,
    onPrimary = Paper,
    accent = Accent,
    accentText = Paper,
    textPrimary = Ink,
    textSecondary = InkSoft,
    textAccent = Accent,
    border = Mist,
    outline = Stone,
    divider = PaperDeep,
    shadow = Color(0x33000000),
    shimmer = Color(0x66FFFFFF),
    ink = Ink,
    buttonText = Paper,
    buttonContent = Paper,
    onPrimaryButton = Paper,
    smallButtonBackground = PaperDeep,
    floatingButtonBackground = Paper,
    controlIcon = Ink,
    controlBackground = PaperDeep,
    chipSelected = Ink,
    chipUnselected = PaperDeep,
    chipText = Ink,
    chipOnLight = PaperDeep,
    chipOnDark = Color(0x33FFFFFF),
    homeButtonOnLight = Color(0x1A000000),
    homeButtonOnLightTint = Ink,
    homeButtonOnDark = Color(0x33FFFFFF),
    homeButtonOnDarkTint = Paper,
    switchCheckedTrack = Ink,
    switchCheckedThumb = Paper,
    switchCheckedBorder = Ink,
    switchUncheckedTrack = PaperDeep,
    switchUncheckedThumb = Stone,
    switchUncheckedBorder = Stone,
    stepIconTint = Paper,
    stepGlow = AccentLight,
    success = Green,
    error = Red,
    optionBackground = Paper,
    optionBorder = Mist,
    optionText = Ink,
)

/** The dark scheme: light text on near-black surfaces. */
fun darkAppColors(): AppColors = AppColors(
    isLight = false,
    background = Night,
    onBackground = Paper,
    surface = NightRaised,
    surfaceSecondary = NightHigh,
    secondarySystemBackground = NightRaised,
    sheetBackground = NightRaised,
    cardBackground = NightRaised,
    primary = Paper,
    onPrimary = Ink,
    accent = AccentLight,
    accentText = Ink,
    textPrimary = Paper,
    textSecondary = Stone,
    textAccent = AccentLight,
    border = NightHigh,
    outline = InkSoft,
    divider = NightHigh,
    shadow = Color(0x66000000),
    shimmer = Color(0x33FFFFFF),
    ink = Paper,
    buttonText = Ink,
    buttonContent = Ink,
    onPrimaryButton = Ink,
    smallButtonBackground = NightHigh,
    floatingButtonBackground = NightHigh,
    controlIcon = Paper,
    controlBackground = NightHigh,
    chipSelected = Paper,
    chipUnselected = NightHigh,
    chipText = Paper,
    chipOnLight = Color(0x1A000000),
    chipOnDark = NightHigh,
    homeButtonOnLight = Color(0x1A000000),
    homeButtonOnLightTint = Ink,
    homeButtonOnDark = Color(0x33FFFFFF),
    homeButtonOnDarkTint = Paper,
    switchCheckedTrack = Paper,
    switchCheckedThumb = Ink,
    switchCheckedBorder = Paper,
    switchUncheckedTrack = NightHigh,
    switchUncheckedThumb = Stone,
    switchUncheckedBorder = InkSoft,
    stepIconTint = Ink,
    stepGlow = Accent,
    success = Green,
    error = Red,
    optionBackground = NightRaised,
    optionBorder = NightHigh,
    optionText = Paper,
)

/** The scheme for a mode: dark gives the dark scheme, anything else the light one. */
fun appColorsFor(darkTheme: Boolean): AppColors = if (darkTheme) darkAppColors() else lightAppColors()

/** The screen's window background. */
@Composable
@ReadOnlyComposable
fun AppColors.screenBackground(): Color = background
