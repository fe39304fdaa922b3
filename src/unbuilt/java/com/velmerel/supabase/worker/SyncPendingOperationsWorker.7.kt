package com.velmerel.supabase.worker

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.AppContainer
import com.velmerel.managers.muted.MutedSettings
import app.migration.RepositoryFactory
import fn.AttachmentRepository
import fn.CollectionLinkDao
import fn.CollectionRemote
import fn.CollectionRepository
import fn.FavoriteRepository
import fn.OrderRepository
import hn.CollectionEntity
import hn.PendingOperationEntity
import hn.UserQuoteCollectionEntity
import hn.UserQuoteEntity
import hn.UserQuoteFavoriteEntity
import `in`.EntityType
import kn.CollectionStore
import kn.LocalStreakStore
import kn.PendingOperationRepository
import kn.StreakState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import vn.Logger

class SyncPendingOperationsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val collectionsStore = LocalStreakStore()

    private val favoriteDao = StreakState()

    private val collectionStore = CollectionStore(
        collectionDao = RepositoryFactory.collectionDao(),
    )

    private val collectionRepository: CollectionRepository
    private val orderRepository: OrderRepository
    private val favoriteRepository: FavoriteRepository
    private val attachmentRepository: AttachmentRepository
    private val collectionRemote: CollectionRemote
    private val collectionLinkDao: CollectionLinkDao

    /**
     * Rebuilds local tables from remote rows: collections and quotes first, then favorites and
     * quote-collection links that point to them. Each skipped counter is raised once per row
     * rejected by a constraint, so the caller can read the totals after the call.
     */
    private fun replaceLocalData(
        collections: List<CollectionEntity>,
        quotes: List<UserQuoteEntity>,
        favorites: List<UserQuoteFavoriteEntity>,
        quoteCollections: List<UserQuoteCollectionEntity>,
        skippedCollections: Ref.IntRef,
        skippedQuotes: Ref.IntRef,
        skippedFavorites: Ref.IntRef,
        skippedQuoteCollections: Ref.IntRef
    ) {
        // 1. Borrar todo en orden seguro

        runBlocking {
            // runBlocking holds this thread until clearing has finished, so no insert below can
            // run against tables that are still being emptied.
            clearLocalData()
        }
        Logger.info("SyncPendingOperationsWorker", "🔄 Replacing local data with data from Supabase...")

        // 2. Insertar collections remotas
        collections.forEach { collection ->
            try {
                // Rows arriving from the server are stored as "synced".
                collectionRepository.upsert(collection.copy(syncStatus = "synced"))
            } catch (e: SQLiteConstraintException) {
                // A row that breaks a constraint is counted and skipped, and the next row is still
                // inserted.
                skippedCollections.element++
                Logger.info("SyncPendingOperationsWorker", "⚠️ Skip collection → id=${collection.id}, name=${collection.name}, error=${e.message}")
            } catch (e: Exception) {
                AnalyticsManager.trackSyncError("Error insert collection →", "id=${collection.id}, name=${collection.name}, error=${e.message}")
                Logger.info("SyncPendingOperationsWorker", "❌ Error insert collection → id=${collection.id}, name=${collection.name}, error=${e.message}")
                // Any other error is reported and rethrown, which stops every remaining insert,
                // including those of later entity types.
                throw e
            }
        }

        // 3. Insertar user quotes remotos
        quotes.forEach { quote ->
            try {
                orderRepository.upsert(quote.copy(syncStatus = "synced"))
            } catch (e: SQLiteConstraintException) {
                skippedQuotes.element++
                Logger.info("SyncPendingOperationsWorker", "⚠️ Skip quote → id=${quote.id}, quote_id=${quote.quoteId}, error=${e.message}")
            } catch (e: Exception) {
                AnalyticsManager.trackSyncError("Error insert quote →", "id=${quote.id}, quote_id=${quote.quoteId}, error=${e.message}")
                Logger.info("SyncPendingOperationsWorker", "❌ Error insert quote → id=${quote.id}, quote_id=${quote.quoteId}, error=${e.message}")
                throw e
            }
        }

        // 4. Insertar favorites remotos
        favorites.forEach { favorite ->
            try {
                favoriteRepository.upsert(favorite.copy(syncStatus = "synced"))
            } catch (e: SQLiteConstraintException) {
                skippedFavorites.element++
                Logger.info("SyncPendingOperationsWorker", "⚠️ Skip favorite → id=${favorite.id}, user_quote_id=${favorite.userQuoteId}, error=${e.message}")
            } catch (e: Exception) {
                AnalyticsManager.trackSyncError("Error insert favorite →", "id=${favorite.id}, user_quote_id=${favorite.userQuoteId}, error=${e.message}")
                Logger.info("SyncPendingOperationsWorker", "❌ Error insert favorite → id=${favorite.id}, user_quote_id=${favorite.userQuoteId}, error=${e.message}")
                throw e
            }
        }

        // 5. Insertar quoteCollections remotos
        quoteCollections.forEach { quoteCollection ->
            try {
                // Links go in last because they refer to both a quote and a collection inserted
                // above; a link whose target was skipped can then fail here as a constraint error.
                collectionRemote.upsert(quoteCollection.copy(syncStatus = "synced"))
            } catch (e: SQLiteConstraintException) {
                skippedQuoteCollections.element++
                Logger.info("SyncPendingOperationsWorker", "⚠️ Skip quoteCollection → id=${quoteCollection.id}, user_quote_id=${quoteCollection.userQuoteId}, collection_id=${quoteCollection.collectionId}, error=${e.message}")
            } catch (e: Exception) {
                AnalyticsManager.trackSyncError("Error insert quoteCollection →", "id=${quoteCollection.id}, user_quote_id=${quoteCollection.userQuoteId}, collection_id=${quoteCollection.collectionId}, error=${e.message}")
                Logger.info("SyncPendingOperationsWorker", "❌ Error insert quoteCollection → id=${quoteCollection.id}, user_quote_id=${quoteCollection.userQuoteId}, collection_id=${quoteCollection.collectionId}, error=${e.message}")
                throw e
            }
        }
    }

    private fun updateMutedContent(mutedQuoteIds: Set<String>) {
        MutedSettings.replaceAll(mutedQuoteIds)
    }

    /**
     * Handles each pending operation once per run. A success deletes the operation; a failure or
     * an exception raises its retry count or drops it.
     */
    private suspend fun processPendingOperations() {
        val operationRepository = PendingOperationRepository(AppContainer.operationDataSource())
        // first() reads a single snapshot, so operations queued while this loop runs are left for
        // a later run.
        val operations = operationRepository.pendingOperations().first()
        Logger.info("SyncPendingOperationsWorker", "📋 Encontradas ${operations.size} operaciones pendientes")
        if (operations.isEmpty()) {
            return
        }

        var successCount = 0
        var failureCount = 0

        // For collection link types the row is read again so the retry count is current; if that
        // row is gone, the snapshot copy is used.
        operations.forEach { op ->
            val operation = if (
                op.entityType == EntityType.USER_QUOTE_COLLECTION.value ||
                op.entityType == EntityType.USER_OWN_QUOTE_COLLECTION.value
            ) {
                // vuelvo a consultar para tener el retry_count actualizado
                operationRepository.findOperation(op.id) ?: op
            } else {
                op
            }
            try {
                Logger.info(
                    "SyncPendingOperationsWorker",
                    "🔄 Pending operation: ${operation.operation}: ${operation.entityType} --------------------------------------------"
                )
                val success = syncOperation(operation)
                if (success) {
                    operationRepository.deleteOperation(operation.id)
                    successCount++
                } else {
                    val newRetryCount = operation.retryCount + 1
                    Logger.info("SyncPendingOperationsWorker","🔍 Operación ${operation.id}: retry_count actual=${operation.retryCount}, nuevo=${newRetryCount}")

                    // The retry count starts from the stored value. With a stored count of 3, the
                    // next failure gives 4, which is over the limit, so the operation is deleted
                    // rather than updated.
                    if (newRetryCount > 3) {
                        AppContainer.operationDataSource().delete(operation.id)
                        AnalyticsManager.trackSyncError("Operación eliminada después de 3 intentos:", operation.id.toString())
                        Logger.info("SyncPendingOperationsWorker", "❌ Operación eliminada después de 3 intentos: ${operation.id}") // Log de eliminación
                        failureCount++
                    } else {
                        operationRepository.updateRetryCount(operation.id, newRetryCount)
                        AnalyticsManager.trackSyncError("Operación fallida, reintentos:", newRetryCount.toString()+" con operationId: "+operation.id.toString())
                        Logger.info("SyncPendingOperationsWorker", "⚠️ Operación fallida, reintentos: ${newRetryCount}/${operation.id}") // Log de reintentos
                        failureCount++
                    }
                }
            } catch (e: Exception) {
                AnalyticsManager.trackSyncError("Error procesando operación:", operation.id.toString() + ": " +e.message)
                Logger.info("SyncPendingOperationsWorker", "❌ Error procesando operación ${operation.id}: ${e.message}") // Log de error
                failureCount++

                // Incrementar contador de reintentos incluso en caso de error
                val newRetryCount = operation.retryCount + 1
                // A thrown exception follows the same limit as a false result, so an operation
                // that keeps throwing is also dropped after its count passes 3.
                if (newRetryCount > 3) {
                    AppContainer.operationDataSource().delete(operation.id)
                } else {
                    operationRepository.updateRetryCount(operation.id, newRetryCount)
                }
            }
        }
    }

    private suspend fun clearLocalData() {

    }
}
