package com.velmerel.content.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.screen.Logger
import app.sorting.ContentSortIndexLoader
import com.velmerel.content.sources.RemoteCategoriesDatasource
import com.velmerel.managers.LanguageSettings
import remoteconfig.RemoteConfigProvider

/**
 * Enqueued by AppMigrationLifecycle when a session starts: brings the categories of the app
 * language (the content sort index) up to date from the remote config and stores them where
 * ContentSortIndexLoader reads them, so the catalogue and the category lists use the newest
 * categories; the ones stored earlier (or the bundled index) stay in use when the fetch fails.
 */
class CategoriesResourceWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val language = LanguageSettings.getLanguageCode()
        // A failed fetch is logged and not retried: the next session fetches again.
        return runCatching {
            val json = RemoteCategoriesDatasource(RemoteConfigProvider.provide()).fetchSortIndexJson(language)
            ContentSortIndexLoader(language, applicationContext).save(json)
        }
            .let { Logger.logFailure(it) }
            .fold(onSuccess = { Result.success() }, onFailure = { Result.failure() })
    }
}
