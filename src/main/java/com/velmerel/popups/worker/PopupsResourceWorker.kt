package com.velmerel.popups.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.screen.Logger
import com.velmerel.managers.ServiceLocator
import com.velmerel.popups.RemotePopupsDatasource

/**
 * Enqueued by AppMigrationLifecycle when a session starts: brings the remote popups up to date
 * from the remote config, so PopupManager picks the next popup from the newest list; the popups
 * kept earlier (or the bundled ones, while none were fetched) stay in use when the fetch fails.
 */
class PopupsResourceWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val datasource = ServiceLocator.dependencies[RemotePopupsDatasource::class]?.value as RemotePopupsDatasource
        // A failed fetch is logged and not retried: the next session fetches again.
        return datasource.fetchRemote()
            .let { Logger.logFailure(it) }
            .fold(onSuccess = { Result.success() }, onFailure = { Result.failure() })
    }
}
