/*
 * Finds background theme images on disk and reads a photo URL from a picker result. A theme's
 * value is a path: for a directory, the edited or original image inside is picked by file-name
 * prefix; otherwise the path itself is the image.
 */
package com.velmerel.managers

import android.content.Intent
import com.velmerel.model.BackgroundTheme
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import compat.getParcelableList
import extensions.toUrlList
import java.io.File

object BackgroundThemeFiles {
    fun getThemeFile(theme: BackgroundTheme?, edited: Boolean): File {
        val filePrefix = if (edited) "Edited.jpg" else "Original.jpg"

        val file = File(theme?.value)
        if (file.isDirectory) {
            val targetFile = file.listFiles()?.find { it.name.startsWith(filePrefix) }
            return targetFile!!
        }
        return file
    }

    fun getPhotoFromIntent(data: Intent?): Result<String> {
        requireNotNull(data)
        val unsplashPhotos: List<UnsplashPhoto> =
            (
                data.extras
                    ?.getParcelableList("EXTRA_PHOTOS", UnsplashPhoto::class.java)
                    .orEmpty()
            )
        // Only the first URL of the first picked photo is used; if either is missing, the result
        // is a ManagerFault failure.
        val photos = unsplashPhotos.firstOrNull()?.toUrlList().orEmpty()
        val photo = photos.firstOrNull()
                ?: return Result.failure(ManagerFault())
        return Result.success(photo)
    }
}
