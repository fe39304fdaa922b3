/*
 * Keeps themes in the app's files directory: JSON caches of the theme and wallpaper listings, and
 * one directory per theme holding a theme.json plus image files. extractTheme unpacks a downloaded
 * zip archive into such a directory, and saveCustomTheme builds a new one from an existing theme.
 * loadTheme then reads either kind back. The suspend save methods write the listing caches on the
 * IO dispatcher, and the read methods turn any failure into a reported null.
 */
package theme.storage

import android.content.Context
import android.graphics.Bitmap
import app.model.misc.BackgroundType
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemePaths
import com.velmerel.model.themes.ThemesPreview
import serialization.appJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import themes.ThemeSource
import themes.backgroundType
import ui.ThemeAssets
import ui.buildThemeAssets
import util.copyToFile
import util.ensureDirectory
import util.report
import util.reportFailure
import util.writeString
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Collections
import java.util.UUID
import java.util.zip.ZipFile

/**
 * Each path is relative to context.filesDir, so callers can point a separate instance at other
 * cache locations.
 */
class ThemeStorage(
    private val context: Context = ServiceLocator.getContext(),
    private val cachePath: String = "themes/themes.json",
    private val wallpapersCachePath: String = "themes/wallpapers.json",
    private val themeAssetsDirectory: String = "themes"
) {

    private fun themeCacheFile() = File(context.filesDir, cachePath)
    private fun wallpapersCacheFile() = File(context.filesDir, wallpapersCachePath)

    fun loadTheme(themeId: String): ThemeSource {
        val themeDir = File(context.filesDir, ThemePaths.detailsPath(themeId))
        // An existing but empty directory counts as missing, and orEmpty covers listFiles
        // returning null.
        val assets = themeDir.exists() && themeDir.listFiles().orEmpty().any()
        if (!assets) {
            throw FileNotFoundException()
        }

        // Non-empty does not imply theme.json is present, so a missing file or bad JSON is thrown
        // from here as well.
        val json = File(themeDir, "theme.json").readText()
        return appJson().decodeFromString<ThemeSource>(json)
    }

    fun readThemePreview(): ThemesPreview? {
        // require throws inside runCatching, so a missing cache takes the same reported-failure
        // path as an unreadable or malformed one and ends as null.
        val result = runCatching {
            require(themeCacheFile().exists())
        }.map {
            themeCacheFile().readText()
        }.map { json ->
            appJson().decodeFromString<ThemesPreview>(json)
        }

        return result.reportFailure().getOrNull()
    }

    fun readWallpapersPreview(): ThemesPreview? {
        // Same steps as readThemePreview, but against the wallpapers cache file.
        val result = runCatching {
            require(wallpapersCacheFile().exists())
        }.map {
            wallpapersCacheFile().readText()
        }.map { json ->
            appJson().decodeFromString<ThemesPreview>(json)
        }

        return result.reportFailure().getOrNull()
    }

    suspend fun saveThemePreview(preview: ThemesPreview) {
        withContext(Dispatchers.IO) {
            // The parent directory must exist before FileOutputStream opens the file. Opening it
            // truncates the previous cache, so each save replaces the old one.
            themeCacheFile().parentFile?.mkdirs()
            FileOutputStream(themeCacheFile()).use {
                it.writeString(appJson().encodeToString(preview))
            }
        }
    }

    fun extractTheme(themeId: String, file: File) {
        val extractionPath = File(context.filesDir, ThemePaths.detailsPath(themeId)).ensureDirectory()
        extractionPath.mkdirs()

        try {
            ZipFile(file).use { zip ->
                val entries = Collections.list(zip.entries())
                // Skip macOS archive metadata
                for (entry in entries.filterNot { it.name.contains("_MACOSX") }) {
                    val entryDestination = File(extractionPath, entry.name)
                    // Skip entries whose path escapes the extraction directory
                    if (!entryDestination.canonicalPath.startsWith(extractionPath.canonicalPath + File.separator)) {
                        continue
                    }
                    zip.getInputStream(entry).copyToFile(entryDestination)
                }
            }
        } catch (e: Exception) {
            e.report()
            // Any failure deletes the whole theme directory, including files already extracted.
            // loadTheme then sees it as missing rather than half-written.
            extractionPath.deleteRecursively()
        }
    }

    suspend fun saveWallpapersPreview(preview: ThemesPreview) {
        withContext(Dispatchers.IO) {
            wallpapersCacheFile().parentFile?.mkdirs()
            FileOutputStream(wallpapersCacheFile()).use {
                it.writeString(appJson().encodeToString(preview))
            }
        }
    }

    suspend fun saveCustomTheme(theme: ThemeSource, background: Bitmap?): String {
        return withContext(Dispatchers.IO) {
            File(context.filesDir, themeAssetsDirectory)

            // A random id gives every save a fresh directory, so earlier custom themes are never
            // overwritten.
            val themeId = "custom_theme_${UUID.randomUUID()}"
            val themeDir = File(context.filesDir, ThemePaths.detailsPath(themeId)).apply {
                mkdirs()
            }

            val sourceThemeDir = File(context.filesDir, ThemePaths.detailsPath(theme.id))
            // Video and transparent themes copy the source directory's files unchanged. Other
            // types render the supplied bitmap instead. With neither, only theme.json is written.
            val copyFromAAssets = theme.backgroundType in listOf(
                BackgroundType.video,
                BackgroundType.transparent,
            )

            if (copyFromAAssets) {
                // listFiles returns null when the source directory is absent, and then nothing is
                // copied. copyTo does not overwrite, which is fine here because themeDir is new.
                sourceThemeDir.listFiles()?.forEach { file ->
                    file.copyTo(File(themeDir, file.name))
                }
            } else if (background != null) {
                val themeAssets = ThemeAssets(
                    mainImage = File(themeDir, "main.jpg"),
                    widgetImage = File(themeDir, "widget_optimized.jpg")
                )

                themeAssets.mainImage?.let { mainImage ->
                    FileOutputStream(mainImage).use { out ->
                        background.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    }
                }

                themeAssets.widgetImage?.let { widgetImage ->
                    FileOutputStream(widgetImage).use { out ->
                        val scaledBmp = Bitmap.createScaledBitmap(
                            background,
                            background.width / 3,
                            background.height / 3,
                            true
                        )
                        scaledBmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    }
                }

                // These copies skip existing files, so the images written above are kept over a
                // source file with the same name.
                val assets = sourceThemeDir.buildThemeAssets()
                listOfNotNull(
                    assets.mainOptimized,
                    assets.widgetOptimized,
                    assets.thumbnail,
                    assets.previewImage
                ).forEach { file ->
                    File(themeDir, file.name).takeUnless { it.exists() }?.let { file.copyTo(it) }
                }
            }

            // Only the id changes, so the stored copy keeps every other field of the source theme.
            val newTheme = theme.copy(id = themeId)
            File(themeDir, "theme.json").apply {
                writeText(appJson().encodeToString(newTheme))
            }
            // This id is the key for loadTheme.
            themeId
        }
    }
}
