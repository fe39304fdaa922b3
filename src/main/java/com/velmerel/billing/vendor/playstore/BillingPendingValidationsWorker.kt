package com.velmerel.billing.vendor.playstore

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.billing.state.BillingController
import app.screen.Logger
import billing.PlayStoreBackendSync

/**
 * Sends every purchase whose backend validation failed once more. Runs while the backend is
 * enabled; any that fail again stay pending and the job is retried (with PlayStoreBackendSync's
 * backoff).
 */
class BillingPendingValidationsWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        if (!BillingController.isEnabled()) return Result.success()
        val pending = BillingController.config().pendingValidations()
        var failed = 0
        for (request in pending) {
            if (PlayStoreBackendSync.validatePurchase(request) == null) failed++
        }
        Logger.log("PlayStoreBackendSync", "Pending validations: ${pending.size - failed} of ${pending.size} done")
        return if (failed == 0) Result.success() else Result.retry()
    }
}
