/*
 * Runs as a background job that loads the user's items and asks the backend repository to sync
 * entitlements from them. It skips work when billing mode or user id rule it out, logs the
 * outcome, then returns success or a retry.
 */
package com.velmerel.billing.vendor.playstore

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.billing.state.PlayStoreBackend
import app.billing.state.SyncOutcome
import app.billing.state.syncEntitlements
import com.velmerel.managers.UserPreferences
import app.sync.SyncModeSettings
import app.sync.SyncMode as BillingMode
import app.billing.state.StorePurchases
import app.screen.Logger

/**
 * Silently re-syncs the user's purchases with the Play Store backend.
 * Only runs in custom billing mode with the backend enabled; a failed
 * sync is retried until [MAX_ATTEMPTS] runs have been made.
 */
class BillingSilentRestoreWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val backend = PlayStoreBackend
        // Returning success here, rather than failure or retry, stops the job without scheduling
        // another run.
        if (SyncModeSettings.currentMode() != BillingMode.CUSTOM || !backend.isEnabled()) {
            return Result.success()
        }
        val uid = UserPreferences.getUniqueUserId()
        // With no user id there is nothing to sync, so the job also ends as a success.
        if (uid.isNullOrBlank()) return Result.success()

        val session = backend.currentSession()
        val label = backend.label()
        val items = StorePurchases.loadItems(uid, SOURCE)
        // Items that could not be loaded count as a failed sync, so they follow the retry path.
        val outcome = if (items == null) {
            SyncOutcome.FAILED
        } else {
            backend.repository().syncEntitlements(session, uid, items)
        }
        Logger.log("PlayStoreBackendSync", "Silent restore ($label): $outcome")

        // A failed sync is retried until the attempt limit is reached.
        return if (outcome != SyncOutcome.FAILED || runAttemptCount + 1 >= MAX_ATTEMPTS) {
            // runAttemptCount starts at 0, so the fifth run sees 4 + 1 >= 5 and ends as a success
            // even if it fails.
            Result.success()
        } else {
            Result.retry()
        }
    }

    private companion object {
        const val SOURCE = "Silent Restore"
        const val MAX_ATTEMPTS = 5
    }
}
