/*
 * Builds file paths relative to a root under "themes/", which callers resolve against filesDir. A
 * null value appears as "null" in the name through the string template.
 */
package com.velmerel.managers

import android.content.Context
import files.FileSource
import files.openSource

object ThemePaths {
    fun backgroundPath(value: String?) = "themes/backgrounds/$value.jpg"

    fun mp3Path(value: String?) = "themes/assets/$value.mp3"

    /** Where a background sound [value] is kept under filesDir (its mp3Path). */
    fun fileNameFor(value: String?) = mp3Path(value)

    fun videoPath(value: String?) = "themes/assets/$value.mp4"

    fun fontPath(fileName: String) = "themes/fonts/$fileName"

    fun frameImagePath(value: String?) = "themes/assets/${value}_frame.jpg"

    /**
     * Resolves detailsPath against filesDir and opens it with openSource.
     */
    fun getThemeDetailsFile(context: Context, themeId: String): FileSource {
        val file = context.filesDir.resolve(detailsPath(themeId))
        return openSource(file)
    }

    fun detailsPath(id: String) = "themes/details/$id"
}
