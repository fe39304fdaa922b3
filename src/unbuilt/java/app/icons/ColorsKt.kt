/*
 * Maps a ColorScheme's named slots onto the colour holders that widgets read, each as an extension
 * on the scheme. Most are @ReadOnlyComposable; onboardingSurfaceColors and windowBackground read
 * SnackbarComposeHost.localDark to switch between dark and light. Several slots feed more than one
 * widget, so recolouring one slot moves all of them. toneColors is not composable and turns a
 * SwatchPalette into a face, lip and ink Tone.
 */
package app.icons

import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import app.theme.ChipColors
import app.theme.CollectionTableColors
import app.theme.IconColors
import app.theme.InformationTableColors
import app.theme.PremiumChipColors
import app.theme.PrimaryButtonColors
import app.theme.SliderColors
import app.theme.TableCheckColors
import app.theme.TextFieldColors
import app.theme.TimePickerRowColors
import reminders.WeekDayColors

/**
 * A static local holding the scheme. Readers without a provider get a new DarkColors() from
 * createDefaultColors, and providing a new value recomposes the whole subtree under the provider.
 */
internal val defaultColorsLocal: ProvidableCompositionLocal<ColorScheme> =
    staticCompositionLocalOf { createDefaultColors() }

/**
 * Holds five of the nine SwatchPalette values that toneColors maps, in this order. Aqua, Ink,
 * Paper and Muted are absent, so code that walks this list never reaches their Tone branches.
 */
internal val tones: List<SwatchPalette> = listOf(
    SwatchPalette.Mint,
    SwatchPalette.Butter,
    SwatchPalette.Lilac,
    SwatchPalette.Coral,
    SwatchPalette.Sky
)

/**
 * Falls back to the dark scheme whatever the system setting is.
 */
private fun createDefaultColors(): ColorScheme = DarkColors()

/**
 * Fills all nine ChipColors slots. inverseSurfaceHush, used here for active, is also the unchecked
 * icon colour in both table check mappers, so the three change together.
 */
@Composable
@ReadOnlyComposable
internal fun ColorScheme.chipColors(): ChipColors = ChipColors(
    primary = inverseSurfaceDeep,
    onPrimary = inverseSurfaceStrong,
    secondary = tertiaryFlat,
    onSecondary = onTertiaryHaze,
    tertiary = inverseSurfaceMoss,
    onTertiary = inverseSurfaceNook,
    active = inverseSurfaceHush,
    onActive = inverseSurfaceSchist,
    background = inverseSurfaceHue
)

@Composable
@ReadOnlyComposable
internal fun ColorScheme.collectionTableColors(): CollectionTableColors = CollectionTableColors(
    stripeColor = outlineHaze,
    enabledTickColor = scrimFlat,
    disabledTickColor = inverseSurfaceUmber
)

@Composable
@ReadOnlyComposable
internal fun ColorScheme.defaultWeekDayColors(): WeekDayColors {
    // The week day palette depends on the app flavor.
    val flavor = "vocabulary"
    // flavor is fixed to "vocabulary", so neither earlier branch matches and the else branch is
    // returned. Only the iam branch sets eventColor, and only the motivation branch sets
    // todayColorOutside; other WeekDayColors fields keep their defaults.
    return when {
        flavor == "iam" -> WeekDayColors(
            textColor = onTertiaryTint,
            colorOutside = Color.Transparent,
            headerDayTextColor = secondaryDim,
            todayColor = onBackgroundWash,
            eventColor = onTertiary
        )

        flavor in listOf("motivation", "biblewidgets") -> WeekDayColors(
            textColor = onTertiaryTint,
            colorOutside = Color.Transparent,
            headerDayTextColor = inverseSurfaceDeep2,
            todayColor = inverseSurfaceDeep2,
            todayColorOutside = onTertiarySheen
        )

        else -> WeekDayColors(
            textColor = inverseSurfaceFixed,
            colorOutside = Color.Transparent,
            headerDayTextColor = inverseSurfaceFlame,
            todayColor = inverseSurfaceTone
        )
    }
}

/**
 * Passes only tertiary; any other IconColors parameters keep their declared defaults.
 */
@Composable
@ReadOnlyComposable
internal fun ColorScheme.iconColors(): IconColors = IconColors(tertiary = inverseSurfaceGlow)

@Composable
@ReadOnlyComposable
internal fun ColorScheme.informationTableColors(): InformationTableColors = InformationTableColors(
    infoColor = inverseSurfaceSheer,
    matchIndicatorColor = inverseSurfaceTop,
    mismatchIndicatorColor = inverseSurfaceSlag,
    disabledTextColor = secondaryBright
)

// In dark theme the scheme's own surfaces are used when they are specified.
@Composable
@ReadOnlyComposable
internal fun ColorScheme.onboardingSurfaceColors(
    fallbackSurface: Color,
    secondary: Color = Color.Unspecified
): ThemeEventsKt {
    // takeOrElse keeps its receiver when that colour is specified. In dark mode with tertiarySheen
    // Unspecified, surface becomes fallbackSurface. In light mode, secondarySurface stays
    // Color.Unspecified unless a secondary is passed.
    val dark = SnackbarComposeHost.localDark.current
    return ThemeEventsKt(
        surface = if (dark) tertiarySheen.takeOrElse { fallbackSurface } else fallbackSurface,
        secondarySurface = if (dark) surfaceDim.takeOrElse { secondary } else secondary
    )
}

@Composable
@ReadOnlyComposable
internal fun ColorScheme.premiumChipColors(): PremiumChipColors = PremiumChipColors(
    color01 = inverseSurfaceSheen,
    color02 = inverseSurfacePeat,
    color03 = inverseSurfaceVeil,
    color04 = inverseSurfaceFlat,
    color05 = inverseSurfaceLow,
    color06 = inverseSurfaceClay,
    color07 = inverseSurfaceWeave,
    color08 = inverseSurfaceShale,
    color09 = inverseSurfaceOlivine,
    color10 = inverseSurfaceSilk,
    color11 = inverseSurfaceBright,
    color12 = inverseSurfaceGlint
)

/**
 * copy(alpha = 0.5f) keeps the colour channels and replaces only alpha, so the disabled state is
 * backgroundActive at half opacity. inverseSurfaceFlame and inverseSurfaceFixed also colour the
 * default week day header and text.
 */
@Composable
@ReadOnlyComposable
internal fun ColorScheme.primaryButton(): PrimaryButtonColors = PrimaryButtonColors(
    background = inverseSurfaceFlame,
    backgroundActive = inverseSurfaceFixed,
    backgroundDisabled = inverseSurfaceFixed.copy(alpha = 0.5f)
)

/**
 * Differs from tableCheckColors only in the checked colour: inverseSurfaceDeep2 here and
 * inverseSurfaceNook there.
 */
@Composable
@ReadOnlyComposable
internal fun ColorScheme.secondaryTableCheckColors(): TableCheckColors = TableCheckColors(
    checkedIconColor = inverseSurfaceDeep2,
    uncheckedIconColor = inverseSurfaceHush
)

/**
 * Returns the same ChipColors as chipColors, so edits there also restyle selection chips.
 */
@Composable
internal fun ColorScheme.selectionChipColors(): ChipColors = chipColors()

/**
 * thumbLevel2Color and activeTrackColor share shadowFlat. thumbLevel1Color shares
 * inverseSurfaceDeep2 with the time picker row and the secondary table checks.
 */
@Composable
@ReadOnlyComposable
internal fun ColorScheme.sliderColors(): SliderColors = SliderColors(
    thumbLevel1Color = inverseSurfaceDeep2,
    thumbLevel2Color = shadowFlat,
    activeTrackColor = shadowFlat,
    inactiveTrackColor = inverseSurfaceJet,
    levelThresholdColor = inverseSurfaceSage,
    disabledColor = inverseSurfaceTravertine
)

@Composable
@ReadOnlyComposable
internal fun ColorScheme.tableCheckColors(): TableCheckColors = TableCheckColors(
    checkedIconColor = inverseSurfaceNook,
    uncheckedIconColor = inverseSurfaceHush
)

@Composable
@ReadOnlyComposable
internal fun ColorScheme.textFieldColors(): TextFieldColors = TextFieldColors(
    focusedBorderColor = inverseSurfaceDune,
    unfocusedBorderColor = inverseSurfaceSpark,
    focusedLabelColor = inverseSurfaceOpal,
    unfocusedLabelColor = inverseSurfaceSoft,
    disabledBorderColor = inverseSurfaceBase,
    disabledLabelColor = inverseSurfaceSilt
)

/**
 * Delegates to Material3 TimePickerDefaults.colors; any colour not named here takes that library's
 * default.
 */
@Composable
internal fun ColorScheme.timePickerColors(): TimePickerColors = TimePickerDefaults.colors(
    clockDialColor = primaryWash,
    clockDialSelectedContentColor = inverseSurfaceBasalt,
    clockDialUnselectedContentColor = onErrorDeep,
    selectorColor = inverseSurfaceStone,
    periodSelectorSelectedContentColor = inverseSurfaceRim,
    periodSelectorUnselectedContentColor = inverseSurfaceEdge,
    timeSelectorSelectedContainerColor = inverseSurfaceDiorite,
    timeSelectorUnselectedContainerColor = inverseSurfaceTwine,
    timeSelectorSelectedContentColor = inverseSurfacePumice,
    timeSelectorUnselectedContentColor = inverseSurfaceSoot
)

@Composable
@ReadOnlyComposable
internal fun ColorScheme.timePickerRowColors(): TimePickerRowColors = TimePickerRowColors(
    toggleCheckedColor = inverseSurfaceDeep2,
    titleTextColor = inverseSurfaceDeep2,
    dividerColor = inverseSurfaceFern,
    disabledTextColor = inverseSurfaceMarl
)

/**
 * This when expression has no else branch, so every SwatchPalette value needs its own branch. Each
 * branch builds a Tone positionally as face, lip and ink.
 */
internal fun ColorScheme.toneColors(name: SwatchPalette): Tone = when (name) {
    SwatchPalette.Mint -> Tone(outlineStrong, surfaceContainer, onSurfaceVariant)
    SwatchPalette.Butter -> Tone(onInverseSheen, onShadow, onInverseFlat)
    SwatchPalette.Lilac -> Tone(outlineVariant, tertiaryBright, inverseHaze)
    SwatchPalette.Coral -> Tone(surface, onSurfaceSheen, backgroundSoft)
    SwatchPalette.Sky -> Tone(surfaceSoft, surfaceMuted, onErrorBright)
    SwatchPalette.Aqua -> Tone(onError, outlineSoft, primaryTint)
    SwatchPalette.Ink -> Tone(onErrorContainer, onOutline, surfaceTint)
    SwatchPalette.Paper -> Tone(onTertiaryFixed, tertiaryDim, surfaceSheen)
    SwatchPalette.Muted -> Tone(tertiaryWash, tertiaryContainer, primaryMist)
}

/**
 * Unlike chipColors, onActive and background are Color.Unspecified here. tertiary and active both
 * use primaryFlat, so active chips take the tertiary colour.
 */
@Composable
@ReadOnlyComposable
internal fun ColorScheme.topicChipColors(): ChipColors = ChipColors(
    primary = inverseSurfaceBlend,
    onPrimary = outlineSheen,
    secondary = inverseSurfaceReed,
    onSecondary = inverseSurfaceTint,
    tertiary = primaryFlat,
    onTertiary = inverseSurfaceTerra,
    active = primaryFlat,
    onActive = Color.Unspecified,
    background = Color.Unspecified
)

/**
 * Chooses by SnackbarComposeHost.localDark, not by the system setting that streaksColors reads:
 * inverseSurfaceRaised when dark, inverseSurfaceGabbro otherwise.
 */
@Composable
@ReadOnlyComposable
internal fun ColorScheme.windowBackground(): Color = if (SnackbarComposeHost.localDark.current) {
    inverseSurfaceRaised
} else {
    inverseSurfaceGabbro
}
