/*
 * Runs a WorkManager background sync. When SyncGate.shouldRun() is false it returns success
 * without syncing. Otherwise it calls SyncGate.sync() and turns a thrown exception into
 * Result.failure().
 */
package com.velmerel.journey

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import sync.SyncGate
import app.screen.Logger

class JourneyConfigSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        if (!SyncGate.shouldRun()) return Result.success()
        return runCatching { SyncGate.sync() }
            .map { Result.success() }
            .let { Logger.logFailure(it) }
            .getOrElse { Result.failure() }
    }
}
