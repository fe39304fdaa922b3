package com.velmerel.view.wallpaper.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.WallpaperController
import themes.themesRepositoryOf
import utils.logDebug
import wallpaper.themeNames

/**
 * Makes sure the themes the saved wallpaper configuration draws from are on the device, so the
 * scheduled updates can show them: each theme of its selection is fetched through the themes
 * repository. Nothing is done while no configuration is saved; when a theme can't be had the work
 * is retried by WorkManager, at most [MAX_ATTEMPTS] runs.
 */
class WallpaperDownloadWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val config = WallpaperController.getSavedWallpaper() ?: return Result.success()
        val repository = themesRepositoryOf(applicationContext)
        val missing = themeNames(config.wallpapers)
            .filterNot { repository.isAvailable(it) }
            .filter { repository.downloadTheme(it).isFailure }
        if (missing.isEmpty()) return Result.success()
        logDebug("WallpaperDownloadWorker", "themes not on the device: $missing")
        return if (runAttemptCount + 1 < MAX_ATTEMPTS) Result.retry() else Result.failure()
    }

    private companion object {
        const val MAX_ATTEMPTS = 3
    }
}
