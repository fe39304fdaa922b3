/*
 * Checks the geometry for placing theme text on a wallpaper: finding the largest text scale that
 * fits, detecting a word split across lines, rotated bounding boxes, keeping a box inside the
 * canvas with a margin, and turning a theme's layout fractions into pixel sizes and an item
 * position.
 */
package com.velmerel.vocabulary

import geometry.fitRotation
import geometry.rotatedSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quote.theme.FitSearch
import quote.theme.ItemSize
import quote.theme.PlacementCalculator
import quote.theme.findItemSize
import themes.ThemeLayout
import themes.ThemeSource
import tn.ThemeResultExtractor

@RunWith(RobolectricTestRunner::class)
class WallpaperPlacementTest {

    private fun theme(layout: ThemeLayout?) = ThemeSource(
        id = "t1", name = "T1", fontName = "Serif", fontFile = "serif.ttf", textColor = "#FFFFFF",
        textSize = 20, textAlignment = "center", textSentenceCase = "none", mediaType = "image",
        createdDate = "2026-01-01", hasAudio = false, layout = layout,
    )

    @Test
    fun largestFittingScaleIsFound() {
        val tried = mutableListOf<Float>()
        // Records each scale tried. The result must be 1.5 within 0.001 even though up to 1.52
        // still fits, and it must be reached in fewer than 10 tries.
        val scale = FitSearch.findLargestScale { tried += it; it <= 1.52f }
        assertEquals(1.5f, scale, 0.001f)
        assertTrue(tried.size < 10)
        // Nothing fits: the smallest scale still draws the text.
        assertEquals(0.25f, FitSearch.findLargestScale { false }, 0.001f)
    }

    @Test
    fun wordBrokenAcrossLinesIsSeen() {
        val text = "hello world"
        assertFalse(FitSearch.hasSplitWord(text, 2) { line -> if (line == 0) 0 else 6 })
        assertTrue(FitSearch.hasSplitWord(text, 2) { line -> if (line == 0) 0 else 3 })
    }

    @Test
    fun rotationShrinksUntilTheBoxFits() {
        // At 90 degrees the bounding box swaps width and height.
        val (w, h) = rotatedSize(200f, 100f, 90f)
        assertEquals(100f, w, 0.01f)
        assertEquals(200f, h, 0.01f)
        // A 200 x 100 box turned 10 degrees fits in 1000 x 1000, so the angle is kept.
        assertEquals(10f, fitRotation(200f, 100f, 10f, 1000f, 1000f, 4f), 0.001f)
        // At 30 degrees, 900 x 100 is too tall for a height of 400, so the angle must be reduced
        // until the box fits 1000 x 400 less the 4 px margin on each side, that is 992 x 392.
        val fitted = fitRotation(900f, 100f, 30f, 1000f, 400f, 4f)
        assertTrue(fitted > 0f && fitted < 30f)
        val (fw, fh) = rotatedSize(900f, 100f, fitted)
        assertTrue(fw <= 992f && fh <= 392f)
    }

    @Test
    fun boxIsKeptInsideTheCanvas() {
        // A centre near the right edge moves left so the 200 px box keeps the 10 px margin.
        val (x, y) = PlacementCalculator.placeOffset(990f, 500f, 200f, 100f, 1000f, 1000f, 0f, 0f, 10f)
        // 990 plus a half-width of 100 passes 1000 minus 10, so x is pulled to 1000 - 10 - 100 =
        // 890; y has room and stays.
        assertEquals(890f, x, 0.01f)
        assertEquals(500f, y, 0.01f)
        // A 200 x 100 box centred on the origin and turned 90 degrees spans 100 wide and 200 tall,
        // giving left -50 and top -100.
        val bounds = PlacementCalculator.createBounds(-100f, -50f, 100f, 50f, 90f)
        assertEquals(-50f, bounds.left, 0.01f)
        assertEquals(-100f, bounds.top, 0.01f)
        val params = PlacementCalculator.createParams("t1", 1000f, 1000f)
        // At x = 20 the left edge would be at -30, so x moves to 10 + 50 = 60 to keep the margin.
        val (px, py) = PlacementCalculator.fitPosition(20f, 500f, bounds, params, 10f)
        assertEquals(60f, px, 0.01f)
        assertEquals(500f, py, 0.01f)
    }

    @Test
    fun themeLayoutGivesAreaAndPosition() {
        val layout = ThemeLayout(x = 0.5f, y = 0.3f, rotation = -8f, textWidth = 0.8f, textHeight = 0.4f)
        // The width and height fractions come out as a pair, and a layout without them gives null.
        assertEquals(0.8f to 0.4f, ThemeResultExtractor.extract(layout))
        assertNull(ThemeResultExtractor.extract(ThemeLayout(x = 0.5f, y = 0.5f)))
        // Fractions scale by the canvas: 0.8 x 1080 = 864 and 0.4 x 1920 = 768.
        val (fitWidth, fitHeight) = PlacementCalculator.calculateFit(0.8f to 0.4f, "t1", 1080, 1920)!!
        assertEquals(864f, fitWidth, 0.01f)
        assertEquals(768f, fitHeight, 0.01f)
        // The result carries the layout's x, y and rotation, and a theme with no layout gives
        // null.
        assertEquals(ItemSize(0.5f, 0.3f, -8f), theme(layout).findItemSize(1080f, 1920f))
        assertNull(theme(null).findItemSize(1080f, 1920f))
    }
}
