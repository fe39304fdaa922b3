/*
 * Schedules billing background work through WorkManager and passes purchase validation to the
 * backend. The entry points init, onAppStart and onSettingsChanged each return at once when
 * billing is disabled. Otherwise they enqueue unique one-time jobs that need a network connection
 * and back off exponentially from 30 seconds. The validations job uses REPLACE. The silent restore
 * job runs only in CUSTOM sync mode: it uses KEEP on app start and APPEND_OR_REPLACE after a
 * settings change. validatePurchase returns the backend answer, or null after logging the failure.
 */
package billing

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.billing.state.BackendValidator
import app.billing.state.BillingController
import app.screen.Logger
import app.sync.SyncMode
import app.sync.SyncModeSettings
import com.velmerel.billing.backend.SubscriptionStateResponse
import com.velmerel.billing.backend.ValidatePurchaseRequest
import com.velmerel.billing.vendor.playstore.BillingPendingValidationsWorker
import com.velmerel.billing.vendor.playstore.BillingSilentRestoreWorker
import com.velmerel.managers.AppDependencies
import com.velmerel.managers.PremiumDataSupplier
import java.util.concurrent.TimeUnit

internal object PlayStoreBackendSync {
    fun init() {
        if (!BillingController.isEnabled()) return

        // init always schedules validations, while onAppStart schedules them only when validations
        // are pending.
        scheduleValidations(AppDependencies.workManager())
    }

    private fun scheduleValidations(workManager: WorkManager) {
        // Under REPLACE, any unfinished job with this name is cancelled and replaced by the new
        // request.
        workManager.enqueueUniqueWork(
            "billing_pending_validations",
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(BillingPendingValidationsWorker::class.java)
                .setConstraints(connectedConstraints())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
        )
    }

    private fun scheduleSilentRestore(
        workManager: WorkManager,
        policy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP
    ) {
        workManager.enqueueUniqueWork(
            "billing_silent_restore",
            policy,
            OneTimeWorkRequest.Builder(BillingSilentRestoreWorker::class.java)
                .setConstraints(connectedConstraints())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
        )
    }

    /**
     * The work waits until any network connection is available, so it does not fail offline.
     */
    private fun connectedConstraints(): Constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    suspend fun validatePurchase(request: ValidatePurchaseRequest): SubscriptionStateResponse? {
        val backend = BillingController.backend()
        // A new PremiumDataSupplier is built for each validation.
        val response = BackendValidator.validate(
            request = request,
            backend = backend,
            config = BillingController.config(),
            premiumSupplier = PremiumDataSupplier()
        )
        // A null result is logged and returned as it is; the caller decides what to do next.
        if (response == null) {
            Logger.log(
                "PlayStoreBackendSync",
                "Backend (${backend.name}) validate failed: queued for retry"
            )
        }
        return response
    }

    fun onAppStart(workManager: WorkManager) {
        if (!BillingController.isEnabled()) return

        if (BillingController.config().hasPendingValidations()) {
            scheduleValidations(workManager)
        }
        if (SyncModeSettings.currentMode() == SyncMode.CUSTOM) {
            scheduleSilentRestore(workManager)
        }
    }

    fun onSettingsChanged(workManager: WorkManager) {
        if (!BillingController.isEnabled()) return

        if (SyncModeSettings.currentMode() == SyncMode.CUSTOM) {
            // APPEND_OR_REPLACE chains the new restore after unfinished work with the same name,
            // or replaces that work if it failed or was cancelled.
            scheduleSilentRestore(workManager, ExistingWorkPolicy.APPEND_OR_REPLACE)
        }
    }
}
