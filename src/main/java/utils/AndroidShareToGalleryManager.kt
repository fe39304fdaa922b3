package utils

import android.content.Context
import android.net.Uri
import com.velmerel.managers.ShareTextBuilder
import resources.Resource

/** Saves a share's picture into the device's gallery. */
object AndroidShareToGalleryManager {
    /** Saves [resource]'s picture as the share screen's save does, leaving the confirmation to the caller. */
    fun saveImageToGallery(context: Context, resource: Resource): Result<Uri> =
        ShareTextBuilder.saveToGallery(context, resource, showConfirmation = false)
}
