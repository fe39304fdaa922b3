package com.velmerel.view.premium.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.screen.Logger
import sync.ProductSync

/**
 * Enqueued by WorkersLifecycle when a session starts: asks the store for its products (the
 * premium items the paywalls list) and for what the user owns, so the stored premium state follows
 * the store. A failure is logged and not retried.
 */
class RefreshPremiumItemsWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result =
        runCatching { ProductSync.sync(applicationContext) }
            .let { Logger.logFailure(it) }
            .fold(onSuccess = { Result.success() }, onFailure = { Result.failure() })
}
