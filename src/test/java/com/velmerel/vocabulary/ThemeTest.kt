/*
 * Checks, under Robolectric, the app's theming pieces: the light and dark colour schemes and how
 * AppTheme hands them to composables, typography scaling, button colours, asset lookup in a theme
 * directory, a custom row view, premium rules on Theme, and the selection, cycler and wallpaper
 * types that carry theme ids. Compose checks go through inTheme, which sets content on a fresh
 * activity and drains the main looper so the captured value is written before it is read. Each
 * test builds its own objects, and only the asset test touches disk, in a temp directory it
 * deletes at the end.
 */
package com.velmerel.vocabulary

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import theme.AppColors
import theme.AppTheme
import theme.LocalIsDarkTheme
import theme.appColorsFor
import theme.appTypography
import theme.darkAppColors
import theme.lightAppColors
import theme.primaryButtonColors
import ui.buildThemeAssets
import com.velmerel.utils.customviews.TitleDetailRowView
import android.view.View
import util.isLightColor
import java.nio.file.Files
import app.model.misc.BackgroundType
import app.model.misc.isPremiumTheme
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.Theme
import theme.storage.DefaultThemes
import app.theme.ThemeCycler
import app.wallpaper.WallpaperSelection
import catalog.ThemeSelection
import catalog.collectThemeIds
import com.velmerel.model.Wallpaper
import com.velmerel.model.WallpaperRefreshTime
import android.os.Parcel

/**
 * The Robolectric runner supplies an Android runtime, so activities, views and Parcel work on the
 * JVM.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeTest {

    /** Composes [content] in an activity and returns what it captured. */
    private fun <T> inTheme(capture: (set: (T) -> Unit) -> (@androidx.compose.runtime.Composable () -> Unit)): T? {
        // value stays null unless the composable calls set, which is why callers assert non-null
        // or unwrap with !!.
        var value: T? = null
        // setup() takes the activity through create, start and resume, so setContent has a live
        // window to attach to.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = capture { value = it })
        // Composition runs on the main looper, and without idling it here value would still be
        // null when returned.
        ShadowLooper.idleMainLooper()
        return value
    }

    @Test
    fun darkModeGivesTheDarkSchemeAndLightModeTheLightOne() {
        // isLight is how the tests read a scheme's own mode, so each flag value must yield a
        // scheme that reports the matching mode.
        assertFalse(appColorsFor(darkTheme = true).isLight)
        assertTrue(appColorsFor(darkTheme = false).isLight)
        // Text must read on the background in both modes.
        assertTrue(isLightColor(darkAppColors().textPrimary.toArgb()))
        assertFalse(isLightColor(darkAppColors().background.toArgb()))
        assertFalse(isLightColor(lightAppColors().textPrimary.toArgb()))
        assertTrue(isLightColor(lightAppColors().background.toArgb()))
    }

    @Test
    fun appThemeProvidesTheSchemeOfItsMode() {
        // The pair holds the scheme seen through AppTheme.colors and the LocalIsDarkTheme value,
        // both read inside the same AppTheme content.
        val dark = inTheme<Pair<AppColors, Boolean>> { set ->
            { AppTheme(darkTheme = true) { set(AppTheme.colors to LocalIsDarkTheme.current) } }
        }
        assertNotNull(dark)
        assertFalse(dark!!.first.isLight)
        assertTrue(dark.second)

        val light = inTheme<Pair<AppColors, Boolean>> { set ->
            { AppTheme(darkTheme = false) { set(AppTheme.colors to LocalIsDarkTheme.current) } }
        }
        assertTrue(light!!.first.isLight)
        assertFalse(light.second)
    }

    @Test
    fun givenColorsWinOverTheMode() {
        // A dark scheme is passed with darkTheme = false, so the two disagree and the test can
        // tell which one wins.
        val custom = darkAppColors()
        val seen = inTheme<Pair<AppColors, Boolean>> { set ->
            { AppTheme(custom, darkTheme = false) { set(AppTheme.colors to LocalIsDarkTheme.current) } }
        }
        // assertSame checks identity: the exact instance passed in must reach AppTheme.colors, not
        // an equal copy.
        assertSame(custom, seen!!.first)
        // The mode follows the colours that apply, not the darkTheme argument.
        assertTrue(seen.second)
    }

    @Test
    fun textStylesAreDerivedFromTheThemeFamilyAndScale() {
        val family = FontFamily.Serif
        // base uses appTypography's defaults and is the unscaled reference for the size check.
        val base = appTypography()
        val scaled = appTypography(family = family, scale = 1.5f)
        for (style in listOf(scaled.headline, scaled.title, scaled.body, scaled.caption, scaled.button)) {
            assertEquals(family, style.fontFamily)
        }
        // With scale 1.5, a body size of 16 sp in base must come out as 24 sp, so the scale
        // multiplies the size rather than adding to it.
        assertEquals((base.body.fontSize.value * 1.5f).sp, scaled.body.fontSize)
        // Scaling changes size only, and each style's weight is expected to stay as it was.
        assertEquals(base.title.fontWeight, scaled.title.fontWeight)
    }

    @Test
    fun primaryButtonTakesTheSchemesPrimaryColours() {
        val colors = darkAppColors()
        val button = primaryButtonColors(colors)
        // The container takes the scheme's primary and the content takes onPrimaryButton, so
        // changing either scheme field changes the button.
        assertEquals(colors.primary, button.containerColor)
        assertEquals(colors.onPrimaryButton, button.contentColor)
    }

    @Test
    fun themeAssetsAreFoundByBaseNameWhateverTheExtension() {
        // A temp directory keeps the test away from real theme storage.
        val dir = Files.createTempDirectory("theme").toFile()
        // The assertions check only which file names are picked up, not what the files contain.
        java.io.File(dir, "main.jpg").writeText("m")
        java.io.File(dir, "widget_optimized.png").writeText("w")
        val assets = dir.buildThemeAssets()
        // main.jpg fills mainOptimized and widget_optimized.png fills widgetOptimized, while a
        // slot with no matching file, such as frame, is null.
        assertEquals("main.jpg", assets.mainOptimized?.name)
        assertEquals("widget_optimized.png", assets.widgetOptimized?.name)
        assertEquals(null, assets.frame)
        // A theme directory that is missing has no files at all.
        assertEquals(null, java.io.File(dir, "missing").buildThemeAssets().mainImage)
        dir.deleteRecursively()
    }

    @Test
    fun titleDetailRowShowsItsTitleDetailAndIndicator() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // A null AttributeSet builds the row as code would, with no XML attributes.
        val row = TitleDetailRowView(activity, null)
        row.title = "Reminders"
        row.detail = "3 a day"
        row.showIndicator = false
        assertEquals("Reminders", row.title)
        assertEquals("3 a day", row.detail)
        // Each property reads back what was last set, and the indicator flag is checked in both
        // directions.
        assertFalse(row.showIndicator)
        row.showIndicator = true
        assertTrue(row.showIndicator)
        // Setting the properties leaves the row itself visible.
        assertEquals(View.VISIBLE, row.visibility)
    }

    @Test
    fun aThemeIsPremiumWhenRandomOrNotEligibleForFree() {
        val bg = BackgroundTheme(BackgroundType.color, "#F0EBE1FF")
        val theme = Theme("t1", "sea", "Noticiatext", "#000000FF", bg)
        // Built without isEligibleForFree, the theme counts as free, the same as when the flag is
        // true. Only false makes it premium.
        assertFalse(theme.isPremiumTheme())
        assertFalse(theme.copy(isEligibleForFree = true).isPremiumTheme())
        assertTrue(theme.copy(isEligibleForFree = false).isPremiumTheme())
        // The random theme stays premium even when marked eligible.
        assertTrue(theme.copy(name = "random", isEligibleForFree = true).isPremiumTheme())
        assertTrue(theme.copy(name = "random").isRandom())
        // The default theme is a colour theme, free, with no sound.
        val default = DefaultThemes.defaultTheme()
        assertEquals(BackgroundType.color, default.backgroundType)
        assertEquals("#F0EBE1FF", default.backgroundColorValue)
        assertFalse(default.isPremiumTheme())
        assertFalse(default.isAudio)
    }

    @Test
    fun selectionsCyclersAndWallpapersKeepTheirThemes() {
        // collectThemeIds returns a Random selection's ids in order, a Custom selection's single
        // id, and nothing for a section-based Theme selection.
        assertEquals(listOf("a", "b"), ThemeSelection.Random(listOf("a", "b")).collectThemeIds())
        assertEquals(listOf("c"), ThemeSelection.Custom("c").collectThemeIds())
        assertEquals(emptyList<String>(), ThemeSelection.Theme(sectionId = "s").collectThemeIds())
        // An empty cycler falls back to the default theme; a full one wraps around.
        val defaultData = DefaultThemes.INSTANCE.defaultThemeData
        assertEquals(defaultData, ThemeCycler(emptyList()).next())
        // copy with a new id gives a second entry that is not equal to the default.
        val other = defaultData.copy(id = "other")
        val cycler = ThemeCycler(listOf(defaultData, other))
        // skipTo places the cycler on other, the last of the two entries, so next must wrap back
        // to the first, defaultData.
        cycler.skipTo(other)
        assertEquals(defaultData, cycler.next())
        // A wallpaper survives the parcel a screen hands it on in.
        val wallpaper = Wallpaper(
            wallpapers = WallpaperSelection.RandomSource(listOf("a", "b")),
            refreshTime = WallpaperRefreshTime.Hourly,
            topics = listOf("t1"),
        )
        // The parcel is written, then rewound to position 0 and read back. Without the rewind, the
        // read would start after the written data.
        val parcel = Parcel.obtain()
        wallpaper.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(wallpaper, Wallpaper.CREATOR.createFromParcel(parcel))
        // recycle returns the parcel to the platform pool, so it must not be used afterwards.
        parcel.recycle()
        // A Wallpaper built with no arguments defaults to a single-theme source that holds the
        // default theme's id.
        assertEquals(WallpaperSelection.SingleThemeSource(defaultData.id), Wallpaper().wallpapers)
    }
}
