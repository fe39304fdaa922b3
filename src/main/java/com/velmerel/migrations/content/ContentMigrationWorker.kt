package com.velmerel.migrations.content

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.lifecycle.MigrationJob
import app.screen.Logger
import com.velmerel.ContentDatabaseProvider

/**
 * Enqueued by WorkersLifecycle when a session starts: opens the content database off the main
 * thread, so that a newer shipped content is installed and the database's migrations run before a
 * screen reads it, then moves the read history out of the preferences into the user database while
 * it is still kept there (MigrationJob). A failure is logged; the next session tries again.
 */
class ContentMigrationWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result =
        runCatching {
            ContentDatabaseProvider.getContentDatabase().openHelper.writableDatabase
            MigrationJob()
        }
            .let { Logger.logFailure(it) }
            .fold(onSuccess = { Result.success() }, onFailure = { Result.failure() })
}
