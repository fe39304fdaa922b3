package com.velmerel.managers

import android.content.Context
import java.io.File

/**
 * Creates image files in the app's private storage.
 */
object ImageFileFactory {

    /**
     * Returns the private directory where images are stored.
     *
     * @param context The application or activity context.
     * @return A [File] representing the images storage directory.
     */
    fun getImagesDirectory(context: Context): File =
        context.getDir(
            "Imagesvocabulary", // Directory name
            Context.MODE_PRIVATE
        )

    /**
     * Creates a new image file named after the current timestamp.
     *
     * @param context The context used to resolve the storage directory.
     * @param parent Optional directory (defaults to [getImagesDirectory]).
     * @return A new [File] instance.
     */
    fun createImageFile(context: Context, parent: File = getImagesDirectory(context)): File =
        File(
            parent, // Parent directory
            "${System.currentTimeMillis()}_Original.jpg"
        )
}
