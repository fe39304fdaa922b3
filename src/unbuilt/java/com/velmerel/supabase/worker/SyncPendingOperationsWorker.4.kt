package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.AnalyticsManager
import app.migration.RepositoryFactory
import hn.PendingOperation
import kn.Analytics
import kn.AttachmentSyncQueue
import kn.CollectionRemote
import kn.LocalStreakStore
import kn.StreakState
import kn.StreakStatus
import sync.PendingOperationSyncer
import vn.Logger

class SyncPendingOperationsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    // DAOs
    private val favoriteDao = StreakState()
    private val attachmentSyncQueue = AttachmentSyncQueue()
    private val collectionRemote = CollectionRemote(RepositoryFactory.m())
    private val collectionStore = Analytics(RepositoryFactory.j())
    private val localStreakStore = LocalStreakStore()
    private val mutedContentStore = StreakStatus()

    // Builds domain records from the stored operation parameters
    private val analytics: PendingOperationSyncer

    /**
     * Sincronización genérica para operaciones muted_content
     */
    private suspend fun syncMutedWordOperation(operation: PendingOperation): Boolean {
        // Returns true once the remote side reflects the operation. Any exception, or a type other
        // than DELETE, CREATE or UPDATE, returns false. Unknown types are only logged, not
        // reported to analytics.
        return when (operation.type) {
            "DELETE" -> {
                Logger.log("SyncPendingOperationsWorker", "🔄 Procesando DELETE user_muted_word")
                try {
                    // A null recordId does not stop the delete; the call is made with an empty id
                    // instead.
                    val mutedWordId = operation.recordId ?: ""
                    mutedContentStore.deleteById(mutedWordId)
                    Logger.log("SyncPendingOperationsWorker", "✅ Muted content eliminado de Supabase")
                    true
                } catch (e: Exception) {
                    // e.message may be null; toString() then yields the text "null" rather than
                    // throwing.
                    AnalyticsManager.trackSyncError("Error eliminando user_muted_word:", e.message.toString())
                    Logger.log("SyncPendingOperationsWorker", "❌ Error eliminando user_muted_word: ${e.message}")
                    false
                }
            }
            "CREATE" -> {
                try {
                    val mutedWord = analytics.buildMutedWordFromParams(operation.params)
                    // A CREATE may run again after the row already reached the server. A remote
                    // row with the same id therefore counts as success, and no second insert is
                    // sent.
                    val existingRemote = mutedContentStore.fetchById(mutedWord.id)
                    if (existingRemote != null) {
                        Logger.log("SyncPendingOperationsWorker", "✅ Muted content existe en Supabase: id=${mutedWord.id}")
                        // This early return skips the status update below, so only a fresh insert
                        // marks the local row as synced.
                        return true
                    }

                    val synced = mutedContentStore.create(mutedWord)
                    Logger.log("SyncPendingOperationsWorker", "✅ Muted content creado en Supabase: id=${mutedWord.id}")
                    // Actualizar estado a synced
                    this.updateMutedContentSyncStatus(synced.id, "synced")
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error creando user_muted_word:", e.message.toString())
                    Logger.log("SyncPendingOperationsWorker", "❌ Error creando user_muted_word: ${e.message}")
                    false
                }
            }
            "UPDATE" -> {
                try {
                    val mutedWord = analytics.buildMutedWordFromParams(operation.params)
                    // UPDATE has no existence check; whatever the store does for a missing row
                    // decides between true and false.
                    mutedContentStore.update(mutedWord)
                    // Actualizar estado a synced
                    this.updateMutedContentSyncStatus(mutedWord.id, "synced")
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error actualizando user_muted_word:", e.message.toString())
                    Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando user_muted_word: ${e.message}")
                    false
                }
            }
            else -> {
                Logger.log("SyncPendingOperationsWorker", "❌ Tipo de operación no soportado para user_muted_word: ${operation.type}")
                false
            }
        }
    }

    /**
     * Sincronización genérica para operaciones own_quote
     */
    private suspend fun syncOwnQuoteOperation(operation: PendingOperation): Boolean {
        // Same contract as syncMutedWordOperation, applied to collectionStore: true on remote
        // success, false on any exception or unsupported type.
        return when (operation.type) {
            "DELETE" -> {
                Logger.log("SyncPendingOperationsWorker", "🔄 Procesando DELETE user_own_quote")
                try {
                    // As with muted content, a null recordId becomes an empty id rather than
                    // failing.
                    val quoteId = operation.recordId ?: ""
                    collectionStore.deleteById(quoteId)
                    Logger.log("SyncPendingOperationsWorker", "✅ Own quote eliminado de Supabase")
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error eliminando user_own_quote:", e.message.toString())
                    Logger.log("SyncPendingOperationsWorker", "❌ Error eliminando user_own_quote: ${e.message}")
                    false
                }
            }
            "CREATE" -> {
                try {
                    val ownQuote = analytics.buildOwnQuoteFromParams(operation.params)

                    // Repeated CREATEs stay harmless: an existing remote row ends the operation as
                    // a success without a new insert or a status update.
                    val existingRemote = collectionStore.fetchById(ownQuote.id)
                    if (existingRemote != null) {
                        Logger.log("SyncPendingOperationsWorker", "✅ Own quote existe en Supabase: id=${ownQuote.id}")
                        return true
                    }

                    val synced = collectionStore.create(ownQuote)
                    Logger.log("SyncPendingOperationsWorker", "✅ Own quote creado en Supabase: id=${ownQuote.id}")

                    // Actualizar estado a synced
                    this.updateOwnQuoteSyncStatus(synced.id, "synced")
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error creando user_own_quote:", e.message.toString())
                    Logger.log("SyncPendingOperationsWorker", "❌ Error creando user_own_quote: ${e.message}")
                    false
                }
            }
            "UPDATE" -> {
                try {
                    val ownQuote = analytics.buildOwnQuoteFromParams(operation.params)
                    collectionStore.update(ownQuote)
                    // Actualizar estado a synced
                    this.updateOwnQuoteSyncStatus(ownQuote.id, "synced")
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error actualizando ownQuote:", e.message.toString())
                    Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando user_own_quote: ${e.message}")
                    false
                }
            }
            else -> {
                Logger.log("SyncPendingOperationsWorker", "❌ Tipo de operación no soportado para user_own_quote: ${operation.type}")
                false
            }
        }
    }
}
