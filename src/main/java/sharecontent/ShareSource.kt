package sharecontent

import android.graphics.Bitmap
import java.io.File

/** What is shared: a drawn picture or a rendered video file. */
sealed class ShareSource {
    data class Image(val bitmap: Bitmap) : ShareSource()
    data class Video(val file: File) : ShareSource()
}
