/*
 * Stores themes under the app's files directory, where each theme is a directory named after its
 * sanitized id that holds a theme.json and its media. Two JSON catalogs, one of theme previews and
 * one of wallpaper previews, sit at paths given to the constructor. extractTheme fills a theme
 * directory from a zip archive, loadTheme later decodes that directory's theme.json, and
 * createCustomTheme builds a new directory from an existing theme and an optional bitmap. Preview
 * reads turn any failure into null, while preview writes run on the IO dispatcher and replace the
 * whole file. All serialization goes through appJson, so reads and writes share one format.
 */
package app.theme

import android.content.Context
import android.graphics.Bitmap
import serialization.appJson
import com.velmerel.managers.FileNameSanitizer
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.themes.ThemesPreview
import app.model.misc.BackgroundType as MediaType
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID
import java.util.zip.ZipFile
import app.theme.ThemeFiles
import app.feed.themeFilesIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import themes.ThemeSource as Theme
import tn.mediaTypeOf
import app.core.cleaned
import app.core.logError
import utils.logFailure
import util.copyToFile as saveTo
import util.writeString

class ThemeStorage(
    private val context: Context = ServiceLocator.getContext(),
    private val cachePath: String = "themes/themes.json",
    private val wallpapersCachePath: String = "themes/wallpapers.json",
    private val themeAssetsDirectory: String = "themes"
) {
    /**
     * Rebuilt on every access from the current filesDir; the constructor path is relative to it.
     */
    private val themeFile: File get() = File(context.filesDir, cachePath)
    private val wallpapersFile: File get() = File(context.filesDir, wallpapersCachePath)

    @Throws(FileNotFoundException::class)
    fun loadTheme(themeId: String): Theme {
        // An absent or empty directory raises FileNotFoundException before any read; a directory
        // that has other files but no theme.json fails later, in readText.
        val themeDirectory = File(context.filesDir, FileNameSanitizer.sanitized(themeId))
        if (!themeDirectory.exists() || themeDirectory.listFiles().orEmpty().isEmpty()) {
            throw FileNotFoundException()
        }
        val jsonFile = File(themeDirectory, "theme.json")
        val jsonString = jsonFile.readText()
        return appJson().decodeFromString(jsonString)
    }

    /**
     * A missing file fails require, and read or decode errors fail later in the chain; each
     * failure is logged and becomes null instead of being thrown.
     */
    @Throws(FileNotFoundException::class)
    fun readThemePreview(): ThemesPreview? = runCatching { require(themeFile.exists()) }
        .map { themeFile.readText() }
        .map { appJson().decodeFromString<ThemesPreview>(it) }
        .logFailure().getOrNull()

    @Throws(FileNotFoundException::class)
    fun readWallpapersPreview(): ThemesPreview? = runCatching { require(wallpapersFile.exists()) }
        .map { wallpapersFile.readText() }
        .map { appJson().decodeFromString<ThemesPreview>(it) }
        .logFailure().getOrNull()

    /**
     * The parent directory is created first because outputStream cannot create it; each save
     * replaces the whole catalog.
     */
    suspend fun saveThemePreview(preview: ThemesPreview): Unit = withContext(Dispatchers.IO) {
        themeFile.parentFile?.mkdirs()
        themeFile.outputStream().use { it.writeString(appJson().encodeToString(preview)) }
    }

    /**
     * Unpacks the archive into the theme's directory and skips entries whose names contain
     * _MACOSX. On any exception the error is logged and the whole directory is deleted, so the
     * theme ends up either fully extracted or absent, and loadTheme reports an absent one as
     * FileNotFoundException.
     */
    fun extractTheme(themeId: String, file: File) {
        val themeDirectory = File(context.filesDir, FileNameSanitizer.sanitized(themeId)).cleaned()
        themeDirectory.mkdirs()
        try {
            val themeDirectoryPath = themeDirectory.canonicalPath
            ZipFile(file).use { zipFile ->
                java.util.Collections.list(zipFile.entries())
                    .filter { !it.name.contains("_MACOSX") }
                    .forEach { entry ->
                        val outputFile = File(themeDirectory, entry.name)
                        val outputPath = outputFile.canonicalPath
                        // Canonical paths resolve .. segments, so an entry such as ../x lands
                        // outside the directory and is rejected. The separator suffix stops a
                        // sibling directory such as abcd from passing a prefix check against abc.
                        if (outputPath != themeDirectoryPath &&
                            !outputPath.startsWith(themeDirectoryPath + File.separator)
                        ) {
                            throw SecurityException("Zip entry is outside of the target directory: ${entry.name}")
                        }
                        zipFile.getInputStream(entry).saveTo(outputFile)
                    }
            }
        } catch (e: Exception) {
            e.logError()
            themeDirectory.deleteRecursively()
        }
    }

    suspend fun saveWallpapersPreview(preview: ThemesPreview): Unit = withContext(Dispatchers.IO) {
        wallpapersFile.parentFile?.mkdirs()
        wallpapersFile.outputStream().use { it.writeString(appJson().encodeToString(preview)) }
    }

    /**
     * Returns the new id, which is custom_theme_ followed by a random UUID, and whose directory
     * receives the new theme's files. Video and transparent themes copy the source directory as it
     * is. Otherwise a non-null bitmap becomes the new background and the source's extra assets are
     * carried over. With a null bitmap, only theme.json is written.
     */
    suspend fun createCustomTheme(theme: Theme, bitmap: Bitmap?): String = withContext(Dispatchers.IO) {
        val themeAssets = File(context.filesDir, themeAssetsDirectory)
        val customThemeName = "custom_theme_${UUID.randomUUID()}"
        var customThemePath = File(context.filesDir, FileNameSanitizer.sanitized(customThemeName))

        customThemePath.mkdirs()
        val themeDirectory = File(context.filesDir, FileNameSanitizer.sanitized(theme.id))

        if (mediaTypeOf(theme) in listOf(MediaType.video, MediaType.transparent)) {
            themeDirectory.listFiles().orEmpty().forEach {
                val outputFile = File(customThemePath, it.name)
                it.copyTo(outputFile, false)
            }
        } else if (bitmap != null) {
            val themeFiles = ThemeFiles(
                File(customThemePath, "main.jpg"),
                File(customThemePath, "widget_optimized.jpg")
            )
            themeFiles.background?.outputStream()?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            themeFiles.backgroundWidget?.outputStream()?.use {
                // Integer division to a third: a 1080x1920 bitmap gives a 360x640 widget image.
                Bitmap.createScaledBitmap(bitmap, bitmap.width / 3, bitmap.height / 3, true)
                    .compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            // Carry the remaining assets of the source theme over
            val sourceThemeFiles = themeFilesIn(themeDirectory)
            listOfNotNull(
                sourceThemeFiles.primaryAsset,
                sourceThemeFiles.secondaryAsset,
                sourceThemeFiles.tertiaryAsset,
                sourceThemeFiles.extraAsset
            ).forEach {
                val copiedFile = File(customThemePath, it.name)
                // Overwrites, so a source asset with the same name as main.jpg or
                // widget_optimized.jpg replaces the image just written from the bitmap.
                it.copyTo(copiedFile, true)
            }
        }

        // Write the theme.json under the new id
        val newTheme = theme.copy(id = customThemeName)
        // Written last, so it replaces any theme.json copied from the source directory, and the
        // stored id matches the new directory name.
        File(customThemePath, "theme.json").writeText(appJson().encodeToString(newTheme))

        customThemeName
    }
}
