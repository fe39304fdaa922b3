/*
 * Bundles nine captured values so a sync pass can be queued as a Runnable; run passes them
 * unchanged, in declared order, to the worker's static syncPendingOperations.
 */
package app.sync

import com.velmerel.supabase.worker.SyncPendingOperationsWorker
import kotlin.jvm.internal.Ref.IntRef

/** Hands the captured operation lists and references back to the worker's sync step. */
class PendingOperationsTask(
    @JvmField val operations: List<*>,
    @JvmField val failedOperations: List<*>,
    @JvmField val completedOperations: List<*>,
    @JvmField val retryOperations: List<*>,
    @JvmField val worker: SyncPendingOperationsWorker,
    @JvmField val onSuccess: IntRef,
    @JvmField val onError: IntRef,
    @JvmField val onComplete: IntRef,
    @JvmField val onCancel: IntRef
) : Runnable {
    override fun run() {
        // The four IntRef fields are shared mutable holders, so changes made through them are seen
        // by every other holder of those references.
        SyncPendingOperationsWorker.syncPendingOperations(
            operations, failedOperations, completedOperations,
            retryOperations, worker, onSuccess, onError, onComplete, onCancel
        )
    }
}
