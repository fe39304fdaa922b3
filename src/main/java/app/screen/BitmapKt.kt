/*
 * Bitmap helpers that scale, shrink, save and round images. The scaling functions and roundCorners
 * return new bitmaps drawn from the receiver. The write functions compress the receiver into a
 * file and close the stream before returning.
 */
package app.screen

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import java.io.File

fun Bitmap.scaleToFit(maxWidth: Int, maxHeight: Int): Bitmap {
    val aspectRatio = width / height.toFloat()

    val resizedWidth: Int
    val resizedHeight: Int
    // Landscape images are pinned to maxWidth, and square or portrait ones to maxHeight. For
    // example, 1600x900 with a maximum of 800x800 gives an aspect ratio of about 1.78 and a result
    // of 800x450.
    if (aspectRatio > 1) {
        resizedWidth = maxWidth
        resizedHeight = (maxWidth / aspectRatio).toInt()
    } else {
        resizedWidth = (maxHeight * aspectRatio).toInt()
        resizedHeight = maxHeight
    }

    return Bitmap.createScaledBitmap(this, resizedWidth, resizedHeight, true)
}

fun Bitmap.shrinkByPercent(percent: Int): Bitmap {
    // Integer division runs before the multiply, so a side under 100 px never shrinks. A 250 px
    // side at 10 percent loses 2*10 = 20 px and becomes 230 px.
    val d1 = width / 100 * percent
    val d2 = height / 100 * percent
    return Bitmap.createScaledBitmap(this, width - d1, height - d2, false)
}

fun Bitmap.writeBitmap(
    target: File,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 100
) {
    target.outputStream().use { out ->
        compress(format, quality, out)
    }
}

fun Bitmap.writePngBitmap(
    target: File,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 100
) {
    target.outputStream().use { out ->
        compress(format, quality, out)
    }
}

fun Bitmap.roundCorners(pixels: Float): Bitmap {
    val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bm)
    val paint = Paint().apply {
        isAntiAlias = true
        // The CLAMP shader paints each source pixel at its own position. The new ARGB_8888 bitmap
        // starts transparent, so only the area outside the rounded rectangle's corners stays
        // clear.
        shader = BitmapShader(this@roundCorners, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }

    canvas.drawRoundRect(RectF(0.0f, 0.0f, width.toFloat(), height.toFloat()), pixels, pixels, paint)
    return bm
}
