package quote.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import app.screen.normalizeHexColor
import app.theme.BundledThemes
import com.velmerel.managers.ThemePaths
import java.io.File
import themes.ThemeSource

/**
 * Draws a theme's background on a wallpaper-sized canvas: the theme's image (a bundled theme's
 * extracted image, or the main.jpg of its downloaded directory) scaled to cover the canvas and
 * centred, then the theme's overlay colour over it. A theme without an image (a video theme, or
 * one not downloaded) leaves black under the overlay.
 */
class WallpaperBackgroundDrawer(private val theme: ThemeSource) {

    fun draw(context: Context, canvas: Canvas) {
        canvas.drawColor(Color.BLACK)
        backgroundImage(context)?.let { file ->
            file.inputStream().use { BitmapFactory.decodeStream(it) }?.let { bitmap ->
                drawCovering(canvas, bitmap)
                bitmap.recycle()
            }
        }
        theme.overlayColor?.let { canvas.drawColor(Color.parseColor(it.normalizeHexColor())) }
    }

    private fun backgroundImage(context: Context): File? {
        BundledThemes.bundledThemeFiles(context, theme.id)?.background?.let { return it }
        val downloaded = File(File(context.filesDir, ThemePaths.detailsPath(theme.id)), MAIN_IMAGE)
        return downloaded.takeIf { it.isFile }
    }

    /** Scales [bitmap] so it fills the canvas on both sides, cropping the overflow equally. */
    private fun drawCovering(canvas: Canvas, bitmap: Bitmap) {
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        val scale = maxOf(width / bitmap.width, height / bitmap.height)
        val drawnWidth = bitmap.width * scale
        val drawnHeight = bitmap.height * scale
        val left = (width - drawnWidth) / 2f
        val top = (height - drawnHeight) / 2f
        canvas.drawBitmap(
            bitmap,
            Rect(0, 0, bitmap.width, bitmap.height),
            RectF(left, top, left + drawnWidth, top + drawnHeight),
            Paint(Paint.FILTER_BITMAP_FLAG),
        )
    }

    private companion object {
        const val MAIN_IMAGE = "main.jpg"
    }
}
