package resources

import android.graphics.Bitmap

/**
 * A generated share resource: [Success] holds the bitmap drawn for sharing or saving.
 */
sealed class Resource {
    data class Success(val bitmap: Bitmap) : Resource()
}
