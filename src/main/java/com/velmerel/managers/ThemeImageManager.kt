/*
 * Resolves image locations for themes: the first photo URL in an Unsplash picker result intent,
 * and the file behind a background theme, which may be a directory holding Edited and Original
 * images.
 */
package com.velmerel.managers

import android.content.Intent
import com.velmerel.model.BackgroundTheme
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import compat.BundleHelper
import photos.PhotoUtils
import java.io.File

object ThemeImageManager {
    fun getSharedPhotoPath(intent: Intent?): Result<String> {
        // A null intent throws IllegalArgumentException, while a missing photo yields a failure
        // Result.
        requireNotNull(intent)
        val photos = intent.extras?.let { extras ->
            BundleHelper.getParcelableList(extras, "EXTRA_PHOTOS", UnsplashPhoto::class.java)
        } ?: emptyList()

        val path = photos.firstOrNull()
            ?.let(PhotoUtils::getPhotoUrls)
            .orEmpty()
            .firstOrNull()
        return if (path == null) {
            Result.failure(MissingPhotoException())
        } else {
            Result.success(path)
        }
    }

    fun findThemeImage(theme: BackgroundTheme?, edited: Boolean): File {
        val prefix = if (edited) {
            "Edited.jpg"
        } else {
            "Original.jpg"
        }
        val file = File(theme?.value.orEmpty())
        // For a directory, returns the first entry whose name starts with "Edited.jpg" or
        // "Original.jpg"; with no match, the !! throws.
        return if (file.isDirectory) {
            file.listFiles()
                ?.firstOrNull {
                    it.name.startsWith(prefix)
                }!!
        } else {
            file
        }
    }
}
