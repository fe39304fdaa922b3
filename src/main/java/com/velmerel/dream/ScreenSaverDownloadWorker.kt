/*
 * Fetches, on the IO dispatcher, each theme of the saved screen saver that the themes repository
 * does not yet hold, skipping the theme on show. The repository comes from the ServiceLocator map
 * when the worker is built, so that map must be filled first. Both return paths report success.
 */
package com.velmerel.dream

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ScreenSaverManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import themes.ThemesRepository
import wallpaper.themeNames

class ScreenSaverDownloadWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    private val themesRepository = ServiceLocator.dependencies[ThemesRepository::class]?.value as ThemesRepository

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // With no saved screen saver there is nothing to fetch, and the work still succeeds.
        val screenSaver = ScreenSaverManager.loadSaver() ?: return@withContext Result.success()
        var wallpapers: Iterable<String> = themeNames(screenSaver.wallpapers)
        // The theme currently shown does not need to be downloaded again
        val currentThemeName = screenSaver.currentTheme?.name
        if (currentThemeName != null) {
            wallpapers = wallpapers.filter { it != currentThemeName }
        }

        for (themeName in wallpapers) {
            if (themesRepository.getTheme(themeName) == null) {
                // runCatching drops a failed download so the loop goes on with the next theme.
                runCatching { themesRepository.downloadTheme(themeName) }
            }
        }

        Result.success()
    }
}
