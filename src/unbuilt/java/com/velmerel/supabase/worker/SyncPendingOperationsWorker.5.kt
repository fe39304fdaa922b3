package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.AnalyticsManager
import app.migration.RepositoryFactory
import logging.Logger
import model.PendingOperation
import remote.AttachmentSyncQueue
import remote.CollectionRemote
import remote.CustomerSyncQueue
import remote.LocalStreakStore
import remote.OwnFavoritesRepository
import remote.StreakState
import repository.AttachmentRepository
import sync.PendingOperationSyncer
import util.UuidUtils
import java.util.UUID

/**
 * WorkManager worker that pushes queued local operations to Supabase. Each sync method returns
 * true when the operation is done and false otherwise; exceptions are caught and reported as
 * false, never rethrown.
 */
class SyncPendingOperationsWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    private val collectionsStore: LocalStreakStore = LocalStreakStore()
    private val favoriteDao: StreakState = StreakState()
    private val collectionRemote: CollectionRemote = CollectionRemote(RepositoryFactory.create())
    private val attachmentSyncQueue: AttachmentSyncQueue = AttachmentSyncQueue()
    private val ownFavoritesRepository: OwnFavoritesRepository = OwnFavoritesRepository()
    private val customerSyncQueue: CustomerSyncQueue = CustomerSyncQueue()
    private lateinit var attachmentRepository: AttachmentRepository
    /**
     * Must be assigned before any sync method runs. If unset, the access throws inside the try
     * blocks, so the operation fails with false.
     */
    private lateinit var analytics: PendingOperationSyncer

    /**
     * Sincroniza una operación de relación own quote-colección
     * Tabla: user_own_quote_collection
     */
    private suspend fun syncOwnQuoteCollectionOperation(operation: PendingOperation): Boolean {
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    // If recordId is null, the !! throws inside this try, and the operation
                    // returns false.
                    val ownQuoteCollection = analytics.buildOwnQuoteCollectionFromParams(
                        operation.params,
                        operation.recordId!!,
                    )

                    val inserted = customerSyncQueue.insert(ownQuoteCollection)
                    Logger.log(
                        "SyncPendingOperationsWorker",
                        "✅ Relación own quote-colección creada en Supabase: ${inserted.collectionId}",
                    )

                    // Runs only after the remote insert succeeded. If this local update throws,
                    // the operation still returns false.
                    updateOwnQuoteCollectionLocal(ownQuoteCollection.userOwnQuoteId, inserted)

                    true
                } catch (e: Exception) {
                    // When the exception has no message, toString() on the null message sends the
                    // text "null".
                    AnalyticsManager.trackSyncError(
                        "Error creando relación own quote-colección:",
                        e.message.toString(),
                    )
                    Logger.log("SyncPendingOperationsWorker", "❌ Error creando relación own quote-colección: ${e.message}")
                    false
                }
            }

            "DELETE" -> {
                try {
                    // recordId here is the relation's own id. A null or malformed value throws and
                    // yields false.
                    val relationId = UUID.fromString(operation.recordId)

                    customerSyncQueue.remove(relationId)
                    Logger.log(
                        "SyncPendingOperationsWorker",
                        "✅ Relación own quote-colección eliminada de Supabase",
                    )

                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError(
                        "Error eliminando relación own quote-colección:",
                        e.message.toString(),
                    )
                    Logger.log("SyncPendingOperationsWorker", "❌ Error eliminando relación own quote-colección: ${e.message}")
                    false
                }
            }

            else -> {
                Logger.log("SyncPendingOperationsWorker", "❌ Tipo de operación no soportado para user_own_quote_collection: ${operation.operationType}")
                false
            }
        }
    }

    /**
     * Sincroniza una operación de favorito de own quote
     * Tabla: user_own_quote_favorite
     */
    private suspend fun syncOwnQuoteFavorite(operation: PendingOperation): Boolean {
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    // For favorites, recordId is the own quote id, not a favorite id.
                    val userOwnQuoteId = UUID.fromString(operation.recordId)

                    // Marcar como favorito en Supabase
                    val supabaseFavorite = favoriteDao.insert(userOwnQuoteId)
                    Logger.log("SyncPendingOperationsWorker", "✅ Favorito own quote creado en Supabase: ${supabaseFavorite.id}")

                    updateOwnFavoriteCollection(userOwnQuoteId, supabaseFavorite)

                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error creando favorito own quote:", e.message.toString())
                    Logger.log("SyncPendingOperationsWorker", "❌ Error creando favorito own quote: ${e.message}")
                    false
                }
            }

            "DELETE" -> {
                try {
                    val userOwnQuoteId = UUID.fromString(operation.recordId)

                    // Desmarcar favorito en Supabase
                    favoriteDao.remove(userOwnQuoteId)
                    Logger.log("SyncPendingOperationsWorker", "✅ Favorito own quote eliminado de Supabase")

                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error eliminando favorito own quote:", e.message.toString())
                    Logger.log("SyncPendingOperationsWorker", "❌ Error eliminando favorito own quote: ${e.message}")
                    false
                }
            }

            else -> {
                Logger.log("SyncPendingOperationsWorker", "❌ Tipo de operación no soportado para user_own_quote_favorite: ${operation.operationType}")
                false
            }
        }
    }

    private suspend fun syncQuote(operation: PendingOperation): Boolean {
        // Only CREATE is handled for quotes; any other type fails without calling Supabase.
        if (operation.operationType != "CREATE") {
            Logger.log("SyncPendingOperationsWorker", "❌ Tipo de operación no soportado para user_quote: ${operation.operationType}")
            return false
        }

        return try {
            val quote = analytics.buildQuoteFromParams(operation.params)
            // The local id is also the remote lookup key, so a retried CREATE finds the row
            // already inserted instead of creating a duplicate.
            val quoteIdStr = UuidUtils.toIdString(quote.localId)

            // Solo se crea la quote si aún no existe en Supabase
            val existing = collectionRemote.findById(quoteIdStr)

            // An existing remote quote counts as success, and the local sync status is left
            // unchanged.
            if (existing != null) {
                Logger.log("SyncPendingOperationsWorker", "✅ Quote existe en Supabase: id=${quoteIdStr}")
                true
            } else {
                val inserted = collectionRemote.createQuote(quote)
                // The status is keyed by the id returned from the insert.
                updateQuoteSyncStatus(inserted.id, "synced")
                true
            }
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error creando quote:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error creando quote: ${e.message}")
            false
        }
    }
}
