package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.Analytics
import app.migration.RepositoryFactory
import fn.CollectionRemote
import fn.CollectionRepository
import fn.FavoriteRepository
import fn.MutedWordRepository
import fn.OwnFavoriteCollectionRepository
import fn.OwnQuoteCollectionLinkDao
import hn.CollectionEntity
import hn.FavoriteEntity
import hn.OwnFavoriteCollectionEntity
import hn.UserMutedWordEntity
import kn.AttachmentSyncQueue
import kn.CollectionStore
import kn.FavoriteDao
import sync.SyncConfig
import vn.Logger

/**
 * WorkManager worker whose helpers mark local rows as synced once their remote counterparts exist.
 * Each helper logs and reports a failure, then rethrows it.
 */
class SyncPendingOperationsWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "SyncPendingOperationsWorker"
    }

    private val favoriteDao = FavoriteDao()
    private val collectionStore = CollectionStore(RepositoryFactory.create())
    
    private val attachmentSyncQueue = AttachmentSyncQueue()

    // Assigned in the constructor
    private val collectionRepository: CollectionRepository
    private val favoriteRepository: FavoriteRepository
    private val favoriteCollectionRepository: OwnFavoriteCollectionRepository
    private val collectionIdMap: CollectionRemote
    private val ownQuoteCollectionLinkDao: OwnQuoteCollectionLinkDao
    private val mutedContentRepository: MutedWordRepository
    private val syncConfig: SyncConfig

    /**
     * Order matters. The synced copy is saved and every reference is moved to the new id before
     * the old row is deleted, so links never point at a missing collection. Steps already done are
     * not undone if a later one throws.
     */
    private suspend fun recreateCollection(localCollectionId: Long, supabaseCollection: CollectionEntity) {
        try {
            // Actualizar colección con el ID real de Supabase
            val updatedCollection = supabaseCollection.copy(
                syncStatus = "synced"
            )
            collectionRepository.save(updatedCollection)
            
            // Vincular localId -> supabaseId
            val supabaseId = supabaseCollection.id
            collectionIdMap.relinkCollection(localCollectionId, supabaseId)
            
            // Actualizar user_quotes que referencien esta colección
            ownQuoteCollectionLinkDao.updateCollectionLinks(localCollectionId, supabaseId)
            
            // Eliminar colección antigua
            val oldCollection = collectionRepository.findById(localCollectionId)
            // A missing old row is skipped, so running this again after a partial failure does not
            // fail at this step.
            if (oldCollection != null) {
                collectionRepository.delete(oldCollection)
            }
            
            Logger.log(TAG, "✅ Collection recreada y referencias actualizadas: $localCollectionId → ${supabaseCollection.id}")
        } catch (e: Exception) {
            // When the exception has no message, e.message.toString() sends the text "null" rather
            // than throwing.
            Analytics.trackSyncError("Error actualizando colección:", e.message.toString())
            Logger.log(TAG, "❌ Error actualizando colección: ${e.message}")
            // Rethrown so the caller sees the failure instead of treating the collection as
            // synced.
            throw e
        }
    }

    private suspend fun createSyncedFavorite(userQuoteId: String, supabaseFavorite: FavoriteEntity) {
        try {
            // Obtener el favorito local y actualizar su syncStatus
            val localFavorite: FavoriteEntity? = favoriteRepository.findByQuoteId(userQuoteId)
            // A missing local favorite is only logged and does not count as an error, so the
            // caller carries on.
            if (localFavorite != null) {
                // Only syncStatus changes; the other local fields are kept as they are.
                val updatedFavorite = localFavorite.copy(syncStatus = "synced")
                favoriteRepository.updateFavorite(updatedFavorite)
                Logger.log(TAG, "✅ Favorito creado y sincronizado: id=${supabaseFavorite.id}, quoteId=$userQuoteId, syncStatus=synced")
            } else {
                Logger.log(TAG, "⚠️ No se encontró favorito local para actualizar: userQuoteId=$userQuoteId")
            }
        } catch (e: Exception) {
            Analytics.trackSyncError("Error actualizando favorito local:", e.message.toString())
            Logger.log(TAG, "❌ Error actualizando favorito local: ${e.message}")
            throw e
        }
    }

    private suspend fun updateMutedContentSyncStatus(mutedWordId: java.util.UUID, newSyncStatus: String) {
        try {
            val localContent: UserMutedWordEntity? = mutedContentRepository.findById(mutedWordId)
            if (localContent != null) {
                // Unlike the other helpers, the status comes from the caller rather than being
                // fixed to "synced".
                val updatedContent = localContent.copy(syncStatus = newSyncStatus)
                updatedContent.let { mutedContentRepository.updateMutedWord(it) }
                Logger.log(TAG, "✅ Muted content creado y sincronizado: mutedWordId=$mutedWordId, status=$newSyncStatus")
            } else {
                Logger.log(TAG, "⚠️ No se encontró content local para actualizar: mutedWordId=$mutedWordId")
            }
        } catch (e: Exception) {
            Analytics.trackSyncError("Error actualizando syncStatus:", e.message.toString())
            Logger.log(TAG, "❌ Error actualizando syncStatus: ${e.message}")
            throw e
        }
    }


    private suspend fun updateOwnFavoriteCollection(userOwnQuoteId: java.util.UUID, supabaseFavorite: OwnFavoriteCollectionEntity) {
        try {
            Logger.log(TAG, "🔄 Iniciando actualización own favorite collection: user_own_quote_id=$userOwnQuoteId")
            val localFavorite: OwnFavoriteCollectionEntity? = favoriteCollectionRepository.findByOwnQuoteId(userOwnQuoteId)
            // A missing row is only logged, as with favorites.
            if (localFavorite != null) {
                // Actualizar el campo syncStatus
                val updatedFavorite = localFavorite.copy(syncStatus = "synced")
                favoriteCollectionRepository.updateFavorite(updatedFavorite)
                Logger.log(TAG, "✅ Favorite collection creado y sincronizado: id=${supabaseFavorite.id}, syncStatus=synced")
            } else {
                Logger.log(TAG, "⚠️ No se encontró favorito own quote local para actualizar: userOwnQuoteId=$userOwnQuoteId")
            }
        } catch (e: Exception) {
            Analytics.trackSyncError("Error actualizando favorito own quote local:", e.message.toString())
            Logger.log(TAG, "❌ Error actualizando favorito own quote local: ${e.message}")
            throw e
        }
    }
}
