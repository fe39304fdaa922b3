package com.velmerel.themes.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.screen.Logger
import com.velmerel.managers.FontsManager
import com.velmerel.managers.ServiceLocator

/**
 * Enqueued by WorkersLifecycle when a session starts: puts every font of the theme font catalogue
 * on disk ahead of use (FontsManager.syncFont copies a bundled file or downloads it), so themes
 * show their fonts without waiting. A font that can't be had is logged by syncFont and left out.
 */
class FontWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val fontsManager = ServiceLocator.services[FontsManager::class]?.value as FontsManager
        return runCatching { fontsManager.fonts.forEach { fontsManager.syncFont(it) } }
            .let { Logger.logFailure(it) }
            .fold(onSuccess = { Result.success() }, onFailure = { Result.failure() })
    }
}
