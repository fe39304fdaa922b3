/*
 * Turns the fields of a ColorScheme into the color holders that individual components take,
 * through Composable extension functions. Screens read the current scheme from LocalColorScheme
 * and call the helper for the component they draw. Most helpers only copy scheme fields into
 * constructor slots, and several reuse one field in more than one slot. The onboarding and
 * window-background helpers also read LocalDarkTheme to choose between dark and light values.
 * paletteFor maps each ThemePreset to a three-color palette.
 */
package app.theme2

import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.feed.ChipColors
import app.feed.CollectionTableColors
import app.feed.IconColors
import app.feed.InformationTableColors
import app.feed.PremiumChipColors
import app.feed.PrimaryButtonColors
import app.feed.SliderColors
import app.feed.TableCheckColors
import app.feed.TextFieldColors
import app.feed.TimePickerRowColors
import app.reminder.WeekDayColors

/**
 * The factory runs only when the local is read with no provider above it, so that case gets a
 * DefaultColorScheme. Because the local is static, providing a new scheme recomposes the whole
 * subtree under the provider.
 */
val LocalColorScheme = staticCompositionLocalOf { createTheme() }

/**
 * Only five presets are listed here, while paletteFor also handles Paper, Aqua, Ink and Muted.
 */
val presetThemes = listOf(
    ThemePreset.Mint,
    ThemePreset.Butter,
    ThemePreset.Lilac,
    ThemePreset.Coral,
    ThemePreset.Sky,
)

private fun createTheme(): ColorScheme = DefaultColorScheme()

/**
 * The string key is matched against "iam" and then against the two listed names. The key
 * "vocabulary" matches none of them, so the else branch supplies the selected, selected-label and
 * today colors.
 */
@Composable
fun ColorScheme.defaultWeekDayColors(): WeekDayColors =
    when ("vocabulary") {
        "iam" -> WeekDayColors(
            weekDayBackground,
            Color.Transparent,
            weekDayLabel,
            weekDayBorder,
            otherColor = weekDayOther
        )
        in listOf("motivation", "biblewidgets") -> {
            // This branch passes weekDayAccent in both the third and fourth slots, and passes the
            // fifth color positionally rather than by name.
            WeekDayColors(
                weekDayBackground,
                Color.Transparent,
                weekDayAccent,
                weekDayAccent,
                weekDayTodayOther
            )
        }
        else -> WeekDayColors(
            weekDaySelected,
            Color.Transparent,
            weekDaySelectedLabel,
            weekDayToday
        )
    }

/**
 * Selection chips get exactly the same colors as chipColors, so changing chipColors changes both.
 */
@Composable
fun ColorScheme.selectionChipColors(): ChipColors = chipColors()

/**
 * topicSelectedContainer fills two slots, and the last two slots are left Unspecified.
 */
@Composable
fun ColorScheme.topicChipColors(): ChipColors = ChipColors(
    topicContainer,
    topicLabel,
    topicSelectedContainer,
    topicSelectedLabel,
    topicSelectedContainer,
    topicBorder,
    topicIcon,
    Color.Unspecified,
    Color.Unspecified
)

@Composable
fun ColorScheme.chipColors(): ChipColors = ChipColors(
    chipContainer,
    chipLabel,
    chipBorder,
    chipIcon,
    chipSelectedIcon,
    chipSelectedContainer,
    chipSelectedLabel,
    chipDisabled,
    chipDisabledBorder,
)

@Composable
fun ColorScheme.premiumChipColors(): PremiumChipColors = PremiumChipColors(
    premiumContainer,
    premiumLabel,
    premiumBorder,
    premiumIcon,
    premiumSelectedContainer,
    premiumSelectedLabel,
    premiumSelectedBorder,
    premiumDisabled,
    premiumDisabledLabel,
    premiumDisabledBorder,
    premiumDisabledIcon,
    premiumSelectedIcon,
)

@Composable
fun ColorScheme.tableCheckColors(): TableCheckColors = TableCheckColors(
    chipIcon,
    chipSelectedIcon,
)

/**
 * Differs from tableCheckColors only in its first color, weekDayAccent instead of chipIcon.
 */
@Composable
fun ColorScheme.secondaryTableCheckColors(): TableCheckColors = TableCheckColors(
    weekDayAccent,
    chipSelectedIcon,
)

@Composable
fun ColorScheme.informationTableColors(): InformationTableColors = InformationTableColors(
    infoTableHeader,
    infoTableRow,
    infoTableDivider,
    infoTableOther,
)

@Composable
fun ColorScheme.collectionTableColors(): CollectionTableColors = CollectionTableColors(
    tableHeader,
    tableRow,
    tableDivider,
)

@Composable
fun ColorScheme.iconColors(): IconColors = IconColors(
    icon,
)

/**
 * The disabled container is the selected color at half alpha. For example, an opaque
 * weekDaySelected is shown at 50% opacity while disabled.
 */
@Composable
fun ColorScheme.primaryButton(): PrimaryButtonColors = PrimaryButtonColors(
    contentColor = weekDaySelectedLabel,
    containerColor = weekDaySelected,
    disabledContainerColor = weekDaySelected.copy(alpha = 0.5f),
)

@Composable
fun ColorScheme.textFieldColors(): TextFieldColors = TextFieldColors(
    cursorColor = textFieldCursor,
    placeholderColor = textFieldPlaceholder,
    containerColor = textFieldContainer,
    labelColor = textFieldLabel,
    indicatorColor = textFieldIndicator,
    borderColor = textFieldBorder,
)

/**
 * Parameters not passed here keep the Material3 defaults from TimePickerDefaults.colors.
 */
@Composable
fun ColorScheme.timePickerColors(): TimePickerColors = TimePickerDefaults.colors(
    clockDialColor = timePickerBackground,
    clockDialSelectedContentColor = timePickerSurface,
    clockDialUnselectedContentColor = timePickerTitle,
    selectorColor = timePickerHeader,
    periodSelectorSelectedContentColor = timePickerSelected,
    periodSelectorUnselectedContentColor = timePickerSelectedLabel,
    timeSelectorSelectedContainerColor = timePickerUnselected,
    timeSelectorUnselectedContainerColor = timePickerUnselectedLabel,
    timeSelectorSelectedContentColor = timePickerDial,
    timeSelectorUnselectedContentColor = timePickerDialLabel,
)

/**
 * weekDayAccent fills both of the first two slots.
 */
@Composable
fun ColorScheme.timePickerRowColors(): TimePickerRowColors = TimePickerRowColors(
    weekDayAccent,
    weekDayAccent,
    timePickerRowLabel,
    timePickerRowOther,
)

@Composable
fun ColorScheme.onboardingSurfaceColors(
    lightSurface: Color,
    lightContainer: Color = Color.Unspecified,
): OnboardingSurfaceColors {
    val isDark = LocalDarkTheme.current
    // A dark value wins only when the dark theme is on and the scheme actually sets that value.
    // For example, in dark mode with onboardingSurfaceDark left Unspecified, the caller's
    // lightSurface is used.
    val surface = if (isDark && onboardingSurfaceDark != Color.Unspecified) {
        onboardingSurfaceDark
    } else {
        lightSurface
    }
    // If this falls back and the caller gave no lightContainer, the container stays
    // Color.Unspecified.
    val container = if (isDark && onboardingContainerDark != Color.Unspecified) {
        onboardingContainerDark
    } else {
        lightContainer
    }
    return OnboardingSurfaceColors(
        surface = surface,
        container = container,
    )
}

/**
 * sliderActive fills two slots, and the first slot reuses weekDayAccent.
 */
@Composable
fun ColorScheme.sliderColors(): SliderColors = SliderColors(
    weekDayAccent,
    sliderActive,
    sliderActive,
    sliderInactive,
    sliderTick,
    sliderDisabled,
)

/**
 * The when is an expression with no else branch, so every ThemePreset must have a branch here. The
 * function is not Composable and can be called outside composition.
 */
fun ColorScheme.paletteFor(name: ThemePreset): ColorPalette = when (name) {
    ThemePreset.Paper -> ColorPalette(paperA, paperB, paperC)
    ThemePreset.Mint -> ColorPalette(mintA, mintB, mintC)
    ThemePreset.Butter -> ColorPalette(butterA, butterB, butterC)
    ThemePreset.Lilac -> ColorPalette(lilacA, lilacB, lilacC)
    ThemePreset.Coral -> ColorPalette(coralA, coralB, coralC)
    ThemePreset.Sky -> ColorPalette(skyA, skyB, skyC)
    ThemePreset.Aqua -> ColorPalette(aquaA, aquaB, aquaC)
    ThemePreset.Ink -> ColorPalette(inkA, inkB, inkC)
    ThemePreset.Muted -> ColorPalette(mutedA, mutedB, mutedC)
}

/**
 * Recomposes when LocalDarkTheme changes, so the background follows the theme switch.
 */
@Composable
fun ColorScheme.windowBackground(): Color =
    if (LocalDarkTheme.current) darkWindowBackground else lightWindowBackground
