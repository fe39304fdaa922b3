package com.velmerel.abtest.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.screen.Logger
import com.velmerel.managers.EnvironmentConfig
import com.velmerel.managers.EnvironmentSettings

/**
 * Enqueued by WorkersLifecycle when a session starts: reads the A/B test index (the tests the
 * A/B test store keeps) and syncs the copy and parameter tests into ABTestManager, as the
 * environment screen's A/B tests refresh does. A failure is logged and not retried.
 */
class AbTestIndexSyncWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result =
        EnvironmentSettings.fetchRemoteParameters(EnvironmentConfig.AbTests)
            .let { Logger.logFailure(it) }
            .fold(onSuccess = { Result.success() }, onFailure = { Result.failure() })
}
