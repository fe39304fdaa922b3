package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.AnalyticsManager
import dao.CollectionDao
import dao.FavoriteDao
import dao.MutedContentDao
import dao.OwnFavoriteDao
import dao.OwnQuoteCollectionLinkDao
import dao.OwnQuoteDao
import dao.QuoteCollectionLinkDao
import dao.QuoteDao
import model.UserOwnQuoteCollectionEntity
import model.UserOwnQuoteEntity
import model.UserQuoteCollectionEntity
import model.UserQuoteEntity
import java.util.UUID
import repository.CollectionRepository
import repository.FavoriteRepository
import repository.MutedContentRepository
import repository.OwnFavoriteRepository
import repository.OwnQuoteCollectionRepository
import repository.OwnQuoteRepository
import repository.QuoteCollectionRepository
import repository.QuoteRepository
import app.migration.RepositoryFactory
import sync.PendingOperationSyncer
import logging.Logger

class SyncPendingOperationsWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object

    /**
     * Repositories are built when the worker is created, so each worker instance gets its own.
     */
    private val collectionRepository = CollectionRepository()
    private val quoteRepository = QuoteRepository()
    private val ownQuoteRepository = OwnQuoteRepository(RepositoryFactory.ownQuoteSource())
    private val favoriteRepository = FavoriteRepository(RepositoryFactory.favoriteSource())
    private val ownFavoriteRepository = OwnFavoriteRepository()
    private val quoteCollectionRepository = QuoteCollectionRepository()
    private val ownQuoteCollectionRepository = OwnQuoteCollectionRepository()
    private val mutedContentRepository = MutedContentRepository()
    /**
     * These DAOs and the syncer are lateinit and are not set in the constructor. Each update
     * method reads one, and reading it before assignment throws
     * UninitializedPropertyAccessException, which the catch blocks track, log and rethrow.
     */
    private lateinit var collectionDao: CollectionDao
    private lateinit var quoteDao: QuoteDao
    private lateinit var ownQuoteDao: OwnQuoteDao
    private lateinit var favoriteDao: FavoriteDao
    private lateinit var ownFavoriteDao: OwnFavoriteDao
    private lateinit var quoteCollectionLinkDao: QuoteCollectionLinkDao
    private lateinit var ownQuoteCollectionLinkDao: OwnQuoteCollectionLinkDao
    private lateinit var mutedContentDao: MutedContentDao
    private lateinit var pendingOperationSyncer: PendingOperationSyncer

    // ============================================================
    // 🔥 Update Own Quote Collection Synchronizado
    // ============================================================
    private suspend fun updateOwnQuoteCollectionLocal(
        userOwnQuoteId: UUID,
        supabaseOwnQuoteCollection: UserOwnQuoteCollectionEntity
    ) {
        try {
            // A missing link row is not treated as an error. It is logged and the method returns
            // normally, so the caller cannot tell it apart from a successful update.
            val local = ownQuoteCollectionLinkDao.getByUserOwnQuoteId(userOwnQuoteId)
            if (local == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró relación own quote-colección local para actualizar: userOwnQuoteId=$userOwnQuoteId")
                return
            }
            // The status here is always "synced". The server entity is read only for its id in the
            // log line.
            val updated = local.copy(syncStatus = "synced")
            ownQuoteCollectionLinkDao.update(updated)
            Logger.log("SyncPendingOperationsWorker", "✅ Own Quote Collection creado y sincronizado: id=${supabaseOwnQuoteCollection.id}, userOwnQuoteId=$userOwnQuoteId, syncStatus=synced")
        } catch (e: Exception) {
            // If the exception has no message, toString() on the null message sends the text
            // "null".
            AnalyticsManager.Companion.trackSyncError(" Error actualizando relación own quote-colección local:",e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando relación own quote-colección local: ${e.message}")
            // Rethrowing after tracking and logging passes the failure on to the caller instead of
            // swallowing it here.
            throw e
        }
    }

    // ============================================================
    // 🔥 Update Own Quote Synchronizado
    // ============================================================
    private suspend fun updateOwnQuoteSyncStatus(quoteId: UUID, newSyncStatus: String) {
        try {
            val local: UserOwnQuoteEntity? = ownQuoteDao.getById(quoteId)
            if (local == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró own quote local para actualizar: quoteId=$quoteId")
                return
            }
            // copy keeps every other field, so only syncStatus changes. The caller picks the
            // value, and it is stored as given.
            val updated = local.copy(syncStatus = newSyncStatus)
            ownQuoteDao.update(updated)
            Logger.log("SyncPendingOperationsWorker", "✅ Own Quote creado y sincronizado: quoteId=$quoteId, status=$newSyncStatus")
        } catch (e: Exception) {
            AnalyticsManager.Companion.trackSyncError("Error actualizando syncStatus:",e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando syncStatus: ${e.message}")
            throw e
        }
    }

    // ============================================================
    // 🔥 Update Quote Collection Synchronizado
    // ============================================================
    private suspend fun updateQuoteCollectionLocal(userQuoteId: String, supabaseQuoteCollection: UserQuoteCollectionEntity) {
        try {
            // This lookup is keyed by a String user quote id, unlike the UUID keys in the other
            // update methods.
            val local = quoteCollectionLinkDao.getByUserQuoteId(userQuoteId)
            if (local == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró relación quote-colección local para actualizar: userQuoteId=$userQuoteId")
                return
            }
            val updated = local.copy(syncStatus = "synced")
            quoteCollectionLinkDao.update(updated)
            Logger.log("SyncPendingOperationsWorker", "✅ Quote Collection creada y sincronizada: id=${supabaseQuoteCollection.id}, user_quote_id=$userQuoteId, syncStatus=synced")
        } catch (e: Exception) {
            AnalyticsManager.Companion.trackSyncError("Error actualizando relación quote-colección local:",e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando relación quote-colección local: ${e.message}")
            throw e
        }
    }

    // ============================================================
    // 🔥 Update Quote Synchronizado
    // ============================================================
    private suspend fun updateQuoteSyncStatus(quoteId: UUID, newSyncStatus: String) {
        try {
            // No local quote means a logged warning and a normal return, with nothing written.
            val local: UserQuoteEntity? = quoteDao.getById(quoteId)
            if (local == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró quote local para actualizar: quoteId=$quoteId")
                return
            }
            val updated = local.copy(syncStatus = newSyncStatus)
            quoteDao.update(updated)
            Logger.log("SyncPendingOperationsWorker", "✅ Quote creado y sincronizado: quoteId=$quoteId, status=$newSyncStatus")
        } catch (e: Exception) {
            AnalyticsManager.Companion.trackSyncError("Error actualizando syncStatus:",e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando syncStatus: ${e.message}")
            throw e
        }
    }
}
