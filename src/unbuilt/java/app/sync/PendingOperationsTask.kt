package app.sync

import com.velmerel.supabase.worker.SyncPendingOperationsWorker
import kotlin.jvm.internal.m0_2

/** Hands the captured operation lists and references back to the worker's sync step. */
class PendingOperationsTask(
    @JvmField val operations: List<*>,
    @JvmField val failedOperations: List<*>,
    @JvmField val completedOperations: List<*>,
    @JvmField val retryOperations: List<*>,
    @JvmField val worker: SyncPendingOperationsWorker,
    @JvmField val onSuccess: m0_2,
    @JvmField val onError: m0_2,
    @JvmField val onComplete: m0_2,
    @JvmField val onCancel: m0_2
) : Runnable {
    /**
     * All nine captured values reach the static sync step unchanged and in constructor order;
     * nothing here runs the callbacks itself.
     */
    override fun run() {
        SyncPendingOperationsWorker.syncPendingOperations(
            operations, failedOperations, completedOperations,
            retryOperations, worker, onSuccess, onError, onComplete, onCancel
        )
    }
}
