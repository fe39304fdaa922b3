/*
 * Renders a theme's background into a small bitmap and checks pixels. When the theme has no image
 * on disk, the result must be black with the optional overlay on top. When an image file exists
 * under the theme's details path, it must cover the whole canvas.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.ThemePaths
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import quote.theme.WallpaperBackgroundDrawer
import themes.ThemeSource

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperBackgroundTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Only the id and the overlay differ between tests.
     */
    private fun theme(id: String, overlay: String?) = ThemeSource(
        id = id, name = id, fontName = "", fontFile = "", textColor = "#FFFFFFFF", textSize = 20,
        textAlignment = "center", textSentenceCase = "none", mediaType = "image", createdDate = "",
        hasAudio = false, overlayColor = overlay,
    )

    private fun render(theme: ThemeSource): Bitmap =
        Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).also {
            WallpaperBackgroundDrawer(theme).draw(app, Canvas(it))
        }

    @Test
    fun aThemeWithoutImageIsBlackUnderItsOverlay() {
        assertEquals(Color.BLACK, render(theme("not-downloaded", null)).getPixel(20, 40))
        // The overlay is "#RRGGBBAA": half-transparent white over black gives mid grey.
        val grey = render(theme("not-downloaded", "#FFFFFF80")).getPixel(20, 40)
        // Half alpha over black gives about 128 per channel; the range allows for rounding, and
        // red equal to blue checks that the grey stays neutral.
        assertTrue(Color.red(grey) in 120..135 && Color.red(grey) == Color.blue(grey))
    }

    @Test
    fun aDownloadedImageCoversTheWholeCanvas() {
        // The image is saved as main.jpg under ThemePaths.detailsPath(id) in filesDir, where the
        // drawer picks it up.
        val dir = File(app.filesDir, ThemePaths.detailsPath("red-theme")).apply { mkdirs() }
        val red = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // Even at quality 100, JPEG shifts colours slightly, so the checks use thresholds rather
        // than exact red.
        File(dir, "main.jpg").outputStream().use { red.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        val rendered = render(theme("red-theme", null))
        // A wide image on a tall canvas is scaled up to its height, so no black band is left.
        for ((x, y) in listOf(0 to 0, 39 to 79, 20 to 40)) {
            val pixel = rendered.getPixel(x, y)
            assertTrue("pixel $x,$y", Color.red(pixel) > 200 && Color.green(pixel) < 60)
        }
    }
}
