package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.AppContextHolder
import app.migration.RepositoryFactory
import app.migration.SupabaseClient
import logging.Logger
import repository.AttachmentRepository
import repository.FavoriteRepository
import sync.Analytics
import sync.AttachmentSyncQueue
import sync.CollectionRemote
import sync.CustomerSyncQueue
import sync.LocalStreakStore
import sync.OwnFavoritesRepository
import sync.StreakState
import sync.StreakStatus

// This excerpt holds the full sync routine, the worker's entry point and the companion that schedules runs.
// Members declared in other parts and used here:
//   private fun hasNetwork(context: Context): Boolean
//   private suspend fun pushCollections()
//   private suspend fun pushQuotes()
//   private suspend fun pushFavorites()
//   private suspend fun applyRemoteData(collections: List<*>, quotes: List<*>, ownQuotes: List<*>, favorites: List<*>, ownFavorites: List<*>, quoteCollections: List<*>, ownQuoteCollections: List<*>, mutedContent: List<*>)
class SyncPendingOperationsWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    private val collectionsStore = LocalStreakStore()
    private val favoriteDao = StreakState()
    private val collectionRemote = CollectionRemote(RepositoryFactory.quoteRepository())
    private val collectionStore = Analytics(RepositoryFactory.ownQuoteRepository())
    private val attachmentSyncQueue = AttachmentSyncQueue()
    private val ownFavoritesRepository = OwnFavoritesRepository()
    private val customerSyncQueue = CustomerSyncQueue()
    private val mutedContentStore = StreakStatus()
    private val favoriteRepository: FavoriteRepository
    private val attachmentRepository: AttachmentRepository

    suspend fun runFullSync() {
        Logger.log("SyncPendingOperationsWorker", "🔄  Iniciando descarga datos supabase...")
        // Without a user id no download or apply runs, so local data stays untouched.
        if (SupabaseClient.userAppId() == null) {
            AnalyticsManager.trackSyncError("Sync abortado: userAppId es null", "")
            Logger.log("SyncPendingOperationsWorker", "\u274c\ufe0f userAppId es null — Abortando sync para proteger datos locales")
            return
        }

        try {
            val collections = attachmentSyncQueue.fetch()
            val quotes = collectionRemote.fetch()
            val ownQuotes = collectionStore.fetch()
            val favorites = collectionsStore.fetch()
            val ownFavorites = favoriteDao.fetch()
            val quoteCollections = ownFavoritesRepository.fetch()
            val ownQuoteCollections = customerSyncQueue.fetch()
            val mutedContent = mutedContentStore.fetch()

            val allResults = listOf(
                collections,
                quotes,
                ownQuotes,
                favorites,
                ownFavorites,
                quoteCollections,
                ownQuoteCollections,
                mutedContent
            )
            // If any of the eight downloads fails, nothing is applied, so local data is never
            // partly replaced.
            val failed = allResults.filter { !it.isSuccess }
            if (failed.isNotEmpty()) {
                AnalyticsManager.trackSyncError("Descargas fallaron, manteniendo datos locales:", failed.size.toString())
                Logger.log("SyncPendingOperationsWorker", "\u274c ${failed.size} descargas fallaron, manteniendo datos locales")
                failed.forEach { result ->
                    Logger.log("SyncPendingOperationsWorker", "   - Error: ${result.errorMessage}")
                }
                // The last sync time stays unchanged here, so the next enqueueIfStale still asks
                // for a full sync.
                return
            }

            // Own favorites and own quote collections are kept only when their quote id is among
            // the downloaded own quotes.
            val userQuoteIds = ownQuotes.items.map { it.userQuoteId() }.toSet()
            applyRemoteData(
                collections = collections.items,
                quotes = quotes.items,
                ownQuotes = ownQuotes.items,
                favorites = favorites.items,
                ownFavorites = ownFavorites.items.filter { it.userQuoteId() in userQuoteIds },
                quoteCollections = quoteCollections.items,
                ownQuoteCollections = ownQuoteCollections.items.filter { it.quoteId() in userQuoteIds },
                mutedContent = mutedContent.items
            )
            // This is set only after applyRemoteData returns without throwing.
            SupabaseClient.setLastSyncTime(System.currentTimeMillis())
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error crítico en sincronización segura, manteniendo datos locales:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "\u274c Error crítico en sincronización segura, manteniendo datos locales: ${e.message}")
        }
    }

    override suspend fun doWork(): Result {
        try {
            val isFullSync = inputData.getBoolean("is_full_sync", false)
            Logger.log("SyncPendingOperationsWorker", "🔄 Iniciando sincronización: ${if (isFullSync) "FULL SYNC" else "PENDING ONLY"}")
            if (!hasNetwork(AppContextHolder.appContext())) {
                AnalyticsManager.trackSyncError("No hay conexión a internet, abortando sincronización", "")
                Logger.log("SyncPendingOperationsWorker", "\u274c No hay conexión a internet, abortando sincronización")
                // Failure means WorkManager does not retry this request; a new enqueue is needed.
                return Result.failure()
            }
            // Pending local changes are pushed before any remote data is applied over local data.
            pushCollections()
            pushQuotes()
            pushFavorites()
            // Remote data is only downloaded on a full sync
            if (isFullSync) {
                runFullSync()
            }
            Logger.log("SyncPendingOperationsWorker", "\u2705 Sincronización completada: ${if (isFullSync) "COMPLETA" else "PENDING ONLY"}")
            return Result.success()
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error en sincronización:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "\u274c Error en sincronización: ${e.message}")
            return Result.failure()
        }
    }

    companion object {
        fun enqueueIfStale() {
            val elapsed = System.currentTimeMillis() - SupabaseClient.lastSyncTime()
            // Full sync when the last sync is 15 minutes (900000 ms) old or more, or when the
            // stored time lies in the future. Example: 10 minutes ago gives 600000, which is in
            // range, so only pending work runs.
            enqueue(full = elapsed !in 0L until 15 * 60 * 1000L)
        }

        fun enqueueFullSync() = enqueue(full = true)

        private fun enqueue(full: Boolean) {
            val workManager = WorkManager.getInstance(AppContextHolder.appContext())

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // This key must match the one doWork reads, or it falls back to pending only.
            val inputData = workDataOf("is_full_sync" to full)

            // With REPLACE below, a waiting full sync can be replaced by a later pending-only
            // request.
            val request = OneTimeWorkRequestBuilder<SyncPendingOperationsWorker>()
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("SyncPendingOperationsWorker")
                .build()

            // Usamos enqueueUniqueWork con ExistingWorkPolicy.REPLACE para que el sync más reciente sea el que prevalezca.
            workManager.enqueueUniqueWork("sync_pending_operations", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
