package com.velmerel.managers

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.velmerel.vocabulary.R
import resources.Resource

/**
 * Hands a drawn share image on: to a social app or the share sheet (through ShareManager), or into
 * the device's gallery.
 */
object ShareTextBuilder {

    /** Shares the image or video of [params] to the app its share type names (the share sheet otherwise). */
    fun shareToSocial(activity: Activity, params: ShareSocialParams) {
        when (val resource = params.resource) {
            is Resource.Success -> ShareManager.shareMedia(params.shareType, activity, resource.bitmap, null, ShareManager.MEDIA_IMAGE)
            is Resource.Video -> ShareManager.shareMedia(params.shareType, activity, null, resource.file.path, ShareManager.MEDIA_VIDEO)
        }
    }

    /** Shares [resource] with [text] through the share sheet. */
    fun shareImage(context: Context, text: String, resource: Resource) {
        val activity = context as? Activity ?: error("Sharing an image needs an activity")
        ShareManager.shareImage(activity, resource, text)
    }

    /**
     * Saves [resource] as a JPEG in the gallery's Pictures folder and returns its Uri; a toast
     * confirms it when [showConfirmation] is true.
     */
    fun saveToGallery(context: Context, resource: Resource, showConfirmation: Boolean): Result<Uri> = runCatching {
        val bitmap = when (resource) {
            is Resource.Success -> resource.bitmap
            is Resource.Video -> error("A video is not saved as a picture")
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "quote_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val resolver = context.contentResolver
        val uri = checkNotNull(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)) {
            "The gallery refused the image"
        }
        val written = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } ?: false
        if (!written) {
            resolver.delete(uri, null, null)
            error("The image could not be written")
        }
        if (showConfirmation) {
            Toast.makeText(context, R.string.image_saved, Toast.LENGTH_SHORT).show()
        }
        uri
    }
}
