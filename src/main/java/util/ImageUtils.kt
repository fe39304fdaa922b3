package util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Bitmap helpers for the share images. */
object ImageUtils {

    /** The bitmap scaled to [width] x [height], filtered. */
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** Writes the bitmap to [file] as PNG, creating its folder; replaces an existing file. */
    fun saveBitmap(bitmap: Bitmap, file: File) {
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { out ->
            check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) { "Could not write ${file.path}" }
        }
    }
}
