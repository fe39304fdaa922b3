package com.velmerel.view.wallpaper.worker

import android.app.WallpaperManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.WallpaperController
import theme.storage.DefaultThemes
import themes.themesRepositoryOf
import utils.logDebug
import wallpaper.themeNames
import java.io.IOException

/**
 * Sets the saved wallpaper configuration on the device: with "use_current_theme" its current theme
 * (the first run after a save), otherwise the next theme from its selection, which becomes the
 * configuration's current theme. The quote, when the configuration includes one, is picked from its
 * topics. Nothing is done while no configuration is saved; a theme whose files are not on the device
 * or a failed render or set is retried by WorkManager, at most [MAX_ATTEMPTS] runs.
 */
class WallpaperUpdateWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val config = WallpaperController.getSavedWallpaper() ?: return Result.success()
        val repository = themesRepositoryOf(applicationContext)
        val useCurrent = inputData.getBoolean("use_current_theme", false)

        val current = config.currentTheme?.takeIf { useCurrent }
        val theme = current ?: run {
            val ids = themeNames(config.wallpapers).ifEmpty { repository.getThemes().map { it.id } }
            // The next theme is one other than the shown one, when the selection has others.
            val candidates = ids.filter { it != config.currentTheme?.id }.ifEmpty { ids }
            // The app's built-in default theme (a new wallpaper's selection) has no files to load.
            val builtIn = DefaultThemes.INSTANCE.defaultThemeData
            candidates.shuffled().firstNotNullOfOrNull { repository.getTheme(it) ?: builtIn.takeIf { _ -> it == builtIn.id } }
        } ?: return retryOrFail("no theme of the selection is on the device")

        if (theme != config.currentTheme) {
            // saveWallpaper, not saveConfiguration: the schedule this run belongs to stays as it is.
            WallpaperController.saveWallpaper(config.copy(currentTheme = theme))
        }

        val quote = if (config.includeQuote) WallpaperController.pickQuoteForTopics(config.topics) else null
        val manager = WallpaperManager.getInstance(applicationContext)
        val metrics = applicationContext.resources.displayMetrics
        val width = manager.desiredMinimumWidth.takeIf { it > 0 } ?: metrics.widthPixels
        val height = manager.desiredMinimumHeight.takeIf { it > 0 } ?: metrics.heightPixels

        val bitmap = WallpaperController.renderWallpaperBitmap(theme, width, height, quote)
            .getOrElse { return retryOrFail("render failed: ${it.message}") }
        return try {
            WallpaperController.applyWallpaper(bitmap, config.type)
            Result.success()
        } catch (e: IOException) {
            retryOrFail("set failed: ${e.message}")
        }
    }

    private fun retryOrFail(reason: String): Result {
        logDebug("WallpaperUpdateWorker", reason)
        return if (runAttemptCount + 1 < MAX_ATTEMPTS) Result.retry() else Result.failure()
    }

    private companion object {
        const val MAX_ATTEMPTS = 3
    }
}
