/*
 * Turns an old-style Theme into a WallpaperSelection, writing a new theme folder on disk when
 * needed. migrate sends random themes to migrateRandomTheme and all others to migrateTheme, and
 * turns any exception into a selection of the default theme. migrateTheme builds a Theme2 with a
 * fresh id, writes it as theme.json, then looks up the audio, background and video files in
 * cacheDir and copies them under the names chosen by createThemeFiles. The old theme's asset files
 * must already be in cacheDir, and a missing background makes the migration fail.
 */
package app.migration

import android.graphics.Bitmap
import android.graphics.Canvas
import app.model.misc.BackgroundType
import app.screen.Logger
import app.screen.logError
import app.screen.toColorInt
import app.screen.toHex
import serialization.JsonProvider as JsonFormatProvider
import app.theme.ThemeFiles
import app.wallpaper.Theme2
import app.wallpaper.WallpaperSelection
import app.wallpaper.backgroundType
import com.velmerel.managers.App
import com.velmerel.managers.ThemeFileNames
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Theme
import app.theme.FontSettings as DefaultThemeProvider
import themes.ThemesRepository
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.runBlocking

class ThemeMigrationHandler(
    private val root: () -> File,
    
    private val themesRepository: ThemesRepository = App.getDependencies()[ThemesRepository::class]?.value as ThemesRepository,
    private val themeManager: ThemeManager = ThemeManager,
) {

    /**
     * This is resolved on first use, so root is not called at construction; createDefault passes
     * the app's filesDir.
     */
    private val cacheDir by lazy { root() }

    fun migrate(theme: Theme): WallpaperSelection {
        Logger.debug(TAG, "starting migration")
        try {
            if (theme.isRandom()) {
                return migrateRandomTheme()
            }
            return migrateTheme(theme)
        } catch (ex: Exception) {
            ex.logError()
            return WallpaperSelection.SingleThemeSource(DefaultThemeProvider.defaultTheme().id)
        } finally {
            Logger.debug(TAG, "finish migration")
        }
    }

    // Downloads two random available themes and adds as many other local themes as were downloaded before.
    private fun migrateRandomTheme(): WallpaperSelection.RandomSource = runBlocking {
        // The count is read before any download, so it reflects earlier downloads and sets how
        // many older local themes join the selection.
        val downloadedThemesIds = themeManager.downloadedThemeIds()
        val themes = themesRepository.loadThemes()
        val availableThemes = themes.filter { themesRepository.isAvailable(it.id) }
        val downloadingThemeIds = availableThemes.shuffled().take(2).map { it.id }
        // runBlocking keeps the caller waiting until these downloads return.
        downloadingThemeIds.forEach { themesRepository.downloadTheme(it) }
        val localThemeIds = themesRepository.getLocalThemes().map { it.id }
        val oldIds = localThemeIds.filterNot { downloadingThemeIds.contains(it) }
        // Example: with 3 earlier downloads, the 2 new themes plus up to 3 other local ones give
        // at most 5 ids; take returns fewer when fewer exist.
        val randomThemeIds = oldIds.shuffled().take(downloadedThemesIds.size)
        WallpaperSelection.RandomSource(downloadingThemeIds + randomThemeIds)
    }

    private fun migrateTheme(theme: Theme): WallpaperSelection.SingleThemeSource {
        // Both the id and the name must equal Default; only then is the built-in default chosen
        // without writing any files.
        if (theme.id == "Default" && theme.name == "Default") {
            return WallpaperSelection.SingleThemeSource(DefaultThemeProvider.defaultTheme().id)
        }
        val transparentThemes = listOf(
            "transparent", 
            "transparent-neonprisma", 
            "transparent-impactbox", 
            "transparent-neonitalic", 
            "transparent-timesregular",
            "transparent-boldblack"
        )
        // These transparent themes are selected by name and need no files; the name is non-null
        // here because it matched a list entry.
        if (transparentThemes.contains(theme.name)) {
            return WallpaperSelection.SingleThemeSource(theme.name!!)
        }
        // The legacy id includes a random UUID, so each call writes to a new folder.
        val legacyTheme = buildLegacyTheme(theme)
        val themeDir = File(cacheDir, ThemeFileNames.themeDirName(legacyTheme.id))
        // Clearing and recreating the folder means the copyTo calls below, which do not overwrite,
        // find no existing targets.
        themeDir.deleteRecursively()
        themeDir.mkdirs()
        val themeFile = File(themeDir, "theme.json")
        val format = JsonFormatProvider.json()
        themeFile.writeText(
            format.encodeToString(
                serializer = Theme2.serializer(),
                value = legacyTheme
            )
        )

        val audioFile = findAudioFile(theme)
        // For color and transparent themes this writes a new JPEG into cacheDir before returning
        // it.
        val wallpaperFile = renderBackgroundFile(theme)
        val videoFile = findVideoFile(theme)
        val themeFiles = createThemeFiles(themeDir, legacyTheme)
        // The one background image serves as both the widget image and the frame; null or missing
        // sources are skipped silently.
        wallpaperFile.copyIfExists(themeFiles.widgetOptimized)
        wallpaperFile.copyIfExists(themeFiles.frame)
        audioFile.copyIfExists(themeFiles.audio)
        videoFile.copyIfExists(themeFiles.main)
        val widgetOptimized = themeFiles.widgetOptimized
        // A missing widget image means no background was found, and the exception thrown here is
        // caught in migrate.
        if (widgetOptimized != null && !widgetOptimized.exists()) {
            throw FileNotFoundException("Cannot migrate theme")
        }
        return WallpaperSelection.SingleThemeSource(legacyTheme.id)
    }

    private fun createThemeFiles(themeDir: File, theme: Theme2): ThemeFiles {
        // Only video themes get main.mp4; for the others main.jpg is named but never filled, since
        // findVideoFile returns null for them.
        val videoMainName = if (theme.backgroundType() == BackgroundType.video) "main.mp4" else "main.jpg"
        val audioFileName = "audio.mp3"
        val widgetOptName = "widget_optimized.jpg"
        val frameName = "frame.jpg"
        val videoFile = File(themeDir, videoMainName)
        val audioFile = File(themeDir, audioFileName)
        val widgeOpt = File(themeDir, widgetOptName)
        val frame = File(themeDir, frameName)
        return ThemeFiles(
            main = videoFile,
            widgetOptimized = widgeOpt,
            frame = frame,
            audio = audioFile
        )
    }

    /**
     * Copies only when both files are given and the source exists; copyTo without overwrite throws
     * if the target already exists.
     */
    private fun File?.copyIfExists(to: File?) {
        val this0 = this
        val to0 = to
        if (this0 != null && to0 != null && this0.exists()) {
            this0.copyTo(to0)
        }
    }

    private fun findAudioFile(theme: Theme): File? {
        // A null audio value is passed through, and the resulting name is kept only if that file
        // exists in cacheDir.
        val audioFileName = ThemeFileNames.audioFileName(theme.audioTheme?.value)
        val audioFile = File(cacheDir, audioFileName)
        if (audioFile.exists()) {
            return audioFile
        }
        return null
    }

    private fun renderBackgroundFile(theme: Theme): File? {
        // Each branch yields a file name under cacheDir, except the file type, which returns its
        // stored path directly without an existence check.
        val fileName = when (theme.backgroundType) {
            BackgroundType.video -> ThemeFileNames.videoThumbnailFileName(theme.backgroundTheme?.value)
            BackgroundType.color,
            BackgroundType.transparent -> {
                val fileName = ThemeFileNames.backgroundFileName(theme.name)
                // Color and transparent themes have no stored image, so a solid-color 1024 by 1366
                // JPEG at quality 100 is drawn and saved under the background file name.
                val width = 1024
                val height = 1366
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val color = toColorInt(theme.backgroundColorValue, App.getContext())
                canvas.drawColor(color)
                val file = File(cacheDir, fileName)
                FileOutputStream(file).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
                fileName
            }
            // The stored value is used as a full path and must be non-null, or this branch throws.
            BackgroundType.file -> return File(theme.backgroundTheme?.value!!)
            else -> ThemeFileNames.backgroundFileName(theme.backgroundTheme?.value)
        }

        val file = File(cacheDir, fileName)
        if (file.exists()) {
            return file
        }
        return null
    }

    private fun findVideoFile(theme: Theme): File? {
        if (theme.backgroundType != BackgroundType.video) return null
        val fileName = ThemeFileNames.videoFileName(theme.backgroundTheme?.value)
        val file = File(cacheDir, fileName)
        if (file.exists()) {
            return file
        }
        return null
    }

    /**
     * Every background other than video becomes image, which later decides main.jpg versus
     * main.mp4; a missing name, font or creation date becomes an empty string, and hasAudio is
     * true whenever an audio theme is set.
     */
    private fun buildLegacyTheme(theme: Theme): Theme2 {
        return Theme2(
            id = "legacy_${theme.id}-${UUID.randomUUID()}",
            name = theme.name ?: "",
            fontName = theme.font ?: "",
            fontType = theme.currentFont(),
            fontColorHex = theme.colorValue.toHex(),
            textShadowColorHex = theme.shadowColor,
            textStrokeWeight = theme.stroke.name,
            textSize = theme.monkeyTextSize.value,
            textAlignment = theme.alignment.name,
            textSentenceCase = theme.textCase.name,
            backgroundType = if (theme.backgroundType == BackgroundType.video) "video" else "image",
            createdDate = theme.createdAt ?: "",
            hasAudio = theme.audioTheme != null,
            isMigrated = true
        )
    }

    companion object {
        private const val TAG = "ThemeMigrationHandler"

        private fun getDefaultCacheDir(): File {
            return App.getContext().filesDir
        }

        /**
         * Builds a handler rooted at the app's filesDir, with the repository and theme manager
         * taken from their defaults.
         */
        fun createDefault(): ThemeMigrationHandler {
            return ThemeMigrationHandler(
                root = ::getDefaultCacheDir
            )
        }
    }

}
