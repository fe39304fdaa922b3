package com.velmerel.interruptions

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.screen.Logger
import interruptions.InterruptionsPreferences
import interruptions.RemoteInterruptionsDatasource
import kotlinx.coroutines.Dispatchers

/**
 * Enqueued by WorkersLifecycle when a session starts: fetches the interruptions list from the
 * remote config and keeps it in the interruptions preferences, where later starts read the newest
 * list. Without a remote value the fetch fails, is logged and the list kept earlier stays.
 */
class InterruptionsSyncWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result =
        runCatching {
            val json = RemoteInterruptionsDatasource(Dispatchers.IO).fetchConfigJson()
            InterruptionsPreferences(applicationContext).saveConfigJson(json)
        }
            .let { Logger.logFailure(it) }
            .fold(onSuccess = { Result.success() }, onFailure = { Result.failure() })
}
