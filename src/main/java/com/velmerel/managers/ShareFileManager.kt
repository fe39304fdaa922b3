/*
 * Builds the File locations used when sharing content: a shared_quotes folder in the cache
 * directory, a share/backgrounds folder in internal files and an Output folder in app-specific
 * external storage. Directories are created on demand, and the returned files are only paths.
 * Fixed names mean each call returns the same file.
 */
package com.velmerel.managers

import android.content.Context
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID

object ShareFileManager {
    private const val SHARE_DIR_NAME = "share"

    private fun getSharedQuotesDir(context: Context): File {
        return File(context.cacheDir, "shared_quotes").apply {
            if (!exists()) mkdir()
        }
    }

    fun getBackgroundsDir(context: Context): File {
        return File(context.filesDir, "$SHARE_DIR_NAME/backgrounds").apply {
            if (!exists()) mkdirs()
        }
    }

    fun getOutputVideoFile(context: Context): File {
        // Throws FileNotFoundException when getExternalFilesDir returns null, e.g. when external
        // storage is unavailable.
        val outputDir = context.getExternalFilesDir("Output")
            ?: throw FileNotFoundException("No externalFilesDir available for path Output")
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        return File(outputDir, "resourceShare.mp4")
    }

    fun getReelsFrameFile(context: Context): File {
        return File(getSharedQuotesDir(context), "reels_frame.jpg")
    }

    fun getReelsShareFile(context: Context): File {
        return File(getSharedQuotesDir(context), "reels_share.mp4")
    }

    /**
     * Devuelve un archivo .jpg en la caché con un nombre aleatorio de 5 caracteres.
     */
    fun createTempImageFile(context: Context): File {
        val fileName = "${UUID.randomUUID().toString().substring(0, 5)}.jpg"
        return File(getSharedQuotesDir(context), fileName)
    }
}
