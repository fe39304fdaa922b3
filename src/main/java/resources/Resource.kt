package resources

import android.graphics.Bitmap
import java.io.File

/**
 * A generated share resource: [Success] holds the bitmap drawn for sharing or saving, [Video] a
 * rendered video file.
 */
sealed class Resource {
    data class Success(val bitmap: Bitmap) : Resource()
    data class Video(val file: File) : Resource()
}
