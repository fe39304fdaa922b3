package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.Analytics
import com.velmerel.managers.muted.MutedSettings
import dm.UuidUtils
import app.migration.RepositoryFactory
import hn.PendingOperationEntity
import hn.UserMutedWordEntity
import hn.UserOwnFavoriteEntity
import hn.UserOwnQuoteCollectionEntity
import hn.UserOwnQuoteEntity
import hn.UserQuoteCollectionEntity
import kn.AnalyticsStore
import kn.AttachmentSyncQueue
import kn.CollectionRemoteSource
import kn.LocalStreakStore
import kn.OwnFavoritesRepository
import kn.StreakState
import kn.StreakStatus
import kotlin.jvm.internal.Ref
import sync.PendingOperationSyncer
import vn.Logger

class SyncPendingOperationsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val TAG = "SyncPendingOperationsWorker"
    }

    private val collectionsStore = LocalStreakStore()
    private val favoriteDao = StreakState()
    private val collectionStore = AnalyticsStore(RepositoryFactory.collectionLinkDao())
    private val collectionRemote = CollectionRemoteSource(RepositoryFactory.ownQuoteCollectionLinkDao())
    private val attachmentSyncQueue = AttachmentSyncQueue()
    private val ownFavoritesRepository = OwnFavoritesRepository()
    private val mutedContentStore = StreakStatus()
    private val collectionRepository = RepositoryFactory.collectionRepository()
    private val userOwnQuoteDao = RepositoryFactory.userOwnQuoteDao()
    private val userOwnFavoriteDao = RepositoryFactory.userOwnFavoriteDao()
    private val collectionLinkDao = RepositoryFactory.collectionLinkDao()
    private val ownQuoteCollectionLinkDao = RepositoryFactory.ownQuoteCollectionLinkDao()
    private val userMutedWordDao = RepositoryFactory.userMutedWordDao()
    private val pendingOperationSyncer = PendingOperationSyncer(ownFavoritesRepository)

    /**
     * Returns true only when the remote call succeeds. Any exception, or an operation type other
     * than CREATE or DELETE, gives false.
     */
    private suspend fun syncQuoteCollection(operation: PendingOperationEntity): Boolean {
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    val quoteCollection = pendingOperationSyncer.buildQuoteCollectionFromParams(
                        operation.params,
                        operation.entityId!!
                    )

                    val supabaseQuoteCollection = ownFavoritesRepository.create(quoteCollection)
                    Logger.log(TAG, "✅ Relación quote-colección creada en Supabase: ${supabaseQuoteCollection.userQuoteId}")

                    // Actualizar localmente
                    val userQuoteId = UuidUtils.toLocalId(quoteCollection.userQuoteId)
                    // Runs only after the remote create has returned. If this local update throws,
                    // the method still returns false.
                    updateQuoteCollectionLocal(userQuoteId, supabaseQuoteCollection)

                    true
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error relación quote-colección:", e.message.toString())
                    Logger.log(TAG, "❌ Error creando relación quote-colección: ${e.message}")
                    false
                }
            }

            "DELETE" -> {
                try {
                    val quoteCollectionId = UuidUtils.toRemoteId(operation.entityId ?: "")
                    ownFavoritesRepository.delete(quoteCollectionId)
                    Logger.log(TAG, "✅ Relación quote-colección eliminada de Supabase")
                    true
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error eliminando quote-colección:", e.message.toString())
                    Logger.log(TAG, "❌ Error eliminando relación quote-colección: ${e.message}")
                    false
                }
            }

            else -> {
                // An unknown operation type is logged and returns false without throwing.
                Logger.log(TAG, "❌ Tipo de operación no soportado para user_quote_collection: ${operation.operationType}")
                false
            }
        }
    }

    /**
     * Same contract as syncQuoteCollection: true only on remote success, false on any exception or
     * unknown type.
     */
    private suspend fun syncFavorite(operation: PendingOperationEntity): Boolean {
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    val userQuoteId = UuidUtils.toRemoteId(operation.entityId ?: "")
                    // The remote call takes the remote form of the id, and the local write takes
                    // it back through toLocalId.
                    val supabaseFavorite = collectionsStore.create(userQuoteId)
                    Logger.log(TAG, "✅ Favorito creado en Supabase: ${supabaseFavorite.id}")

                    // Actualizar localmente
                    createSyncedFavorite(UuidUtils.toLocalId(userQuoteId), supabaseFavorite)

                    true
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error creando favorito:", e.message.toString())
                    Logger.log(TAG, "❌ Error creando favorito: ${e.message}")
                    false
                }
            }

            "DELETE" -> {
                try {
                    val userQuoteId = UuidUtils.toRemoteId(operation.entityId ?: "")
                    collectionsStore.delete(userQuoteId)
                    Logger.log(TAG, "✅ Favorito eliminado de Supabase")
                    true
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error eliminando favorito:", e.message.toString())
                    Logger.log(TAG, "❌ Error eliminando favorito: ${e.message}")
                    false
                }
            }

            else -> {
                Logger.log(TAG, "❌ Tipo de operación no soportado para user_quote_favorite: ${operation.operationType}")
                false
            }
        }
    }

    private fun applyRemoteData(
        collections: List<*>,
        quotes: List<*>,
        ownQuotes: List<UserOwnQuoteEntity>,
        favorites: List<*>,
        ownFavorites: List<UserOwnFavoriteEntity>,
        quoteCollections: List<UserQuoteCollectionEntity>,
        ownQuoteCollections: List<UserOwnQuoteCollectionEntity>,
        mutedContent: List<UserMutedWordEntity>
    ) {
        try {
            // Guardar muteados antes de reemplazar los datos locales
            val mutedSnapshot = MutedSettings.mutedItems()
            // Contadores de filas omitidas por constraint, rellenados dentro de la transacción
            val skippedCollections = Ref.IntRef()
            val skippedQuotes = Ref.IntRef()
            val skippedFavorites = Ref.IntRef()
            val skippedQuoteCollections = Ref.IntRef()

            // Only these four lists are replaced inside one transaction. The other lists are
            // inserted one row at a time afterwards, so a failing row is logged and skipped
            // without undoing the rest.
            RepositoryFactory.database().runInTransaction {
                replaceLocalData(
                    collections, quotes, favorites, quoteCollections, this,
                    skippedCollections, skippedQuotes, skippedFavorites, skippedQuoteCollections
                )
            }

            // Reportar filas omitidas por constraint
            val collectionsSkipped = skippedCollections.element
            val quotesSkipped = skippedQuotes.element
            val favoritesSkipped = skippedFavorites.element
            val quoteCollectionsSkipped = skippedQuoteCollections.element
            // For example, 2 skipped collections and 1 skipped favorite give 3, reported as one
            // event with the per-table breakdown. A total of 0 reports nothing.
            val totalSkipped = collectionsSkipped + quotesSkipped + favoritesSkipped + quoteCollectionsSkipped
            if (totalSkipped > 0) {
                Analytics.trackSyncError(
                    "Full sync: filas omitidas por constraint",
                    "collections=$collectionsSkipped, quotes=$quotesSkipped, favorites=$favoritesSkipped, quoteCollections=$quoteCollectionsSkipped"
                )
                Logger.log(TAG, "⚠️ Full sync completado con $totalSkipped filas omitidas por constraint")
            }

            // Each row has its own try, so one failed insert is logged and the loop moves on. Rows
            // are stored with syncStatus "synced".
            ownQuotes.forEach { quote ->
                try {
                    userOwnQuoteDao.insert(quote.copy(syncStatus = "synced"))
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error insert ownQuote →", "id=${quote.id}, error=${e.message}")
                    Logger.log(TAG, "❌ Error insert ownQuote → id=${quote.id}, error=${e.message}")
                }
            }

            // Same per-row handling as above. The log includes the linked own quote id to help
            // trace failed inserts.
            ownFavorites.forEach { fav ->
                try {
                    userOwnFavoriteDao.insert(fav.copy(syncStatus = "synced"))
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error insert ownFavorite →", "id=${fav.id}, user_own_quote_id=${fav.userOwnQuoteId}, error=${e.message}")
                    Logger.log(TAG, "❌ Error insert ownFavorite → id=${fav.id}, user_own_quote_id=${fav.userOwnQuoteId}, error=${e.message}")
                }
            }

            // Same per-row handling. The log includes both link ids.
            ownQuoteCollections.forEach { quoteCollection ->
                try {
                    ownQuoteCollectionLinkDao.insert(quoteCollection.copy(syncStatus = "synced"))
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error insert quoteCollection →", "id=${quoteCollection.id}, user_own_quote_id=${quoteCollection.userOwnQuoteId}, collection_id=${quoteCollection.collectionId}, error=${e.message}")
                    Logger.log(TAG, "❌ Error insert quoteCollection → id=${quoteCollection.id}, user_own_quote_id=${quoteCollection.userOwnQuoteId}, collection_id=${quoteCollection.collectionId}, error=${e.message}")
                }
            }

            // Restaurar contenido silenciado
            mutedContent.forEach { content ->
                try {
                    // Same per-row handling as the other lists.
                    userMutedWordDao.insert(content.copy(syncStatus = "synced"))
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error insert mutedContent →", "id=${content.id}, content=${content.content}, type=${content.type}, error=${e.message}")
                    Logger.log(TAG, "❌ Error insert mutedContent → id=${content.id}, content=${content.content}, type=${content.type}, error=${e.message}")
                }
            }

            // Actualizar los muteados con el snapshot guardado
            MutedSettings.update {
                // Writes back the snapshot taken before the replace, after all muted rows have
                // been inserted.
                updateMutedContent(mutedSnapshot)
            }

            Logger.log(
                TAG,
                "✅ Local data successfully replaced -> " +
                        "Quotes:${quotes.size}, OwnQuotes:${ownQuotes.size}, " +
                        "Collections:${collections.size}, QuoteCollections:${quoteCollections.size}, " +
                        "OwnQuoteCollections:${ownQuoteCollections.size}, MutedContent:${mutedContent.size}, Favorites:${favorites.size}"
            )

        } catch (e: Exception) {
            Analytics.trackSyncError("Error reemplazando datos locales:", e.message.toString())
            Logger.log(TAG, "❌ Error reemplazando datos locales: ${e.message}")
            // Rethrown after logging, so the caller sees that the replace failed. Failures inside
            // the per-row loops never reach here.
            throw e
        }
    }

}
