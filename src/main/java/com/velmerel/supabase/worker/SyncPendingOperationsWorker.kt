/*
 * Runs a background sync job that first pushes each queued local change to Supabase, then
 * reconciles premium dates and streaks, and on request downloads the account's remote rows to
 * replace the local copies. doWork sets the order: a validated-network check, then
 * processPendingOperations, then the premium and streak steps, then runFullSync only when the
 * input flag asks for it. processPendingOperations reads one snapshot of the queue and routes each
 * entry by entity type to a per-table method; that method's boolean decides whether the entry is
 * deleted or its retry count raised. runFullSync downloads every table before touching anything
 * and hands the results to applyRemoteData, which rewrites four tables inside one database
 * transaction and inserts the rest row by row. The companion object builds the one-time work
 * request, chooses a full or pending-only run from the time of the last successful download, and
 * keeps a single queued run under one unique name.
 */
package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.ServiceLocator
import data.AttachmentRepository
import data.CollectionLinkDao
import data.CollectionRemote2
import data.CollectionRepository
import data.FavoriteRepository
import data.MediaSyncer
import data.OrderRepository
import data.OwnQuoteCollectionLinkDao
import com.velmerel.managers.Analytics
import remote.RemoteCollections
import data.CollectionIdMap as CollectionRemote
import remote.RemoteOwnQuoteCollections
import remote.RemoteQuoteFavorites
import remote.RemoteQuoteCollections
import repository.PendingOperationRepository
import remote.RemoteOwnQuoteFavorites
import remote.RemoteMutedWords
import app.migration.RepositoryFactory
import sync.PendingOperationSyncer
import java.util.LinkedHashSet
import app.screen.Logger
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.velmerel.managers.Analytics as AnalyticsManager
import entity.CollectionEntity
import entity.PendingOperationEntity as SyncOperation
import operation.EntityType
import entity.PendingOperationEntity as PendingOperation
import app.uuid.UuidUtils
import java.util.UUID
import com.velmerel.managers.muted.MutedSettings
import entity.PendingOperationEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteFavoriteEntity as UserOwnFavoriteEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserQuoteCollectionEntity
import remote.RemoteOwnQuotes
import kotlin.jvm.internal.Ref
import android.database.sqlite.SQLiteConstraintException
import entity.UserQuoteEntity
import entity.UserQuoteFavoriteEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.migration.SupabaseClient
import app.migration.TimeProvider
import app.streak.StreakSyncManager
import com.velmerel.ContentDatabaseProvider
import sync.StoredPremiumDates
import com.velmerel.managers.SettingsManager
import remote.RemoteUserApp
import java.time.LocalDate
import data.MutedWordRepository
import data.OwnFavoriteCollectionRepository
import entity.UserQuoteFavoriteEntity as FavoriteEntity
import entity.UserOwnQuoteFavoriteEntity as OwnFavoriteCollectionEntity
import app.migration.SupabaseClient as SyncConfig
import app.data.UserMutedWordDao as MutedContentDao
import app.data.UserOwnQuoteFavoriteDao as OwnFavoriteDao
import app.data.UserOwnQuoteDao as OwnQuoteDao
import app.data.UserQuoteCollectionDao as QuoteCollectionLinkDao
import app.data.UserQuoteDao as QuoteDao
import data.OwnFavoriteCollectionRepository as OwnFavoriteRepository
import data.OwnQuoteCollectionLinkDao as OwnQuoteCollectionRepository
import data.MediaSyncer as OwnQuoteRepository
import data.CollectionRemote2 as QuoteCollectionRepository
import data.OrderRepository as QuoteRepository
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.velmerel.managers.AppContextHolder

/**
 * WorkManager's default factory builds workers through this two-argument constructor, so
 * dependencies are fetched from ServiceLocator in init instead of being passed in.
 *
 * It pushes queued local operations to Supabase, one operation at a time. Each sync method
 * returns true when the operation is done and false otherwise; exceptions are caught and reported
 * as false, never rethrown. The helpers that mark local rows as synced once their remote
 * counterparts exist log and report a failure, then rethrow it.
 */
class SyncPendingOperationsWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    private val analyticsSource = Analytics
    /**
     * Remote collection client: syncCollection creates, updates and deletes through it, and
     * runFullSync downloads the collection table with its fetch.
     */
    private val remoteCollections = RemoteCollections()
    private val collectionRemoteSource = CollectionRemote(RepositoryFactory.userQuoteCollectionDao())
    private val remoteOwnQuoteCollections = RemoteOwnQuoteCollections()
    private val localStreakStore = RemoteQuoteFavorites()
    /**
     * Remote client for quote-collection links, used by syncQuoteCollection for create and delete
     * and by runFullSync for the download.
     */
    private val remoteQuoteCollections = RemoteQuoteCollections()
    private val streakState = RemoteOwnQuoteFavorites()
    private val streakStatus = RemoteMutedWords()

    /**
     * Builds remote payloads from an operation's params for collections, muted words, own quotes,
     * quotes and own quote links. After a collection receives its server id, syncCollection also
     * calls purgeOperations on it with both ids.
     */
    private val operationSyncer: PendingOperationSyncer
    private val collectionRepository: CollectionRepository
    private val orderRepository: OrderRepository
    private val mediaSyncer: MediaSyncer
    private val favoriteRepository: FavoriteRepository
    private val attachmentRepository: AttachmentRepository
    private val collectionRemote: CollectionRemote2
    private val ownQuoteCollectionLinkDao: OwnQuoteCollectionLinkDao
    private val collectionLinkDao: CollectionLinkDao

    /**
     * Kotlin runs property initializers and init blocks in the order they appear, so every val
     * declared above and below is set before WorkManager calls doWork. This block reads none of
     * the properties declared further down.
     */
    init {
        val di = ServiceLocator
        collectionRepository = di.collectionRepository()
        orderRepository = di.orderRepository()
        mediaSyncer = di.mediaSyncer()
        favoriteRepository = di.favoriteRepository()
        attachmentRepository = di.attachmentRepository()
        collectionRemote = di.collectionRemote2()
        ownQuoteCollectionLinkDao = di.ownQuoteCollectionLinkDao()
        collectionLinkDao = di.collectionLinkDao()
        operationSyncer = PendingOperationSyncer(
            PendingOperationRepository(RepositoryFactory.pendingOperationDao()),
        )
    }

    private val streakStore = RemoteQuoteFavorites()
    private val streakDao = RemoteOwnQuoteFavorites()
    private val streakRemote = CollectionRemote(RepositoryFactory.userQuoteCollectionDao())

    /**
     * These six repositories are built directly rather than taken from ServiceLocator, and
     * syncPendingOperations makes its passes over them.
     */
    private val streakRepository = CollectionRepository()
    private val folderRepository = FavoriteRepository()
    private val folderLabelRepository = AttachmentRepository()
    private val discussionFolderRepository = CollectionRemote2()
    private val discussionCheckInRepository = OwnQuoteCollectionLinkDao()
    private val discussionRepository = CollectionLinkDao()

    /**
     * Runs a series of read-then-act passes over local stores: each pass fetches a list once and
     * then makes one call per element. A throw from any call ends the whole method and leaves the
     * later passes undone, because no pass has its own catch.
     */
    private suspend fun syncPendingOperations() {
        Logger.b("SyncPendingOperationsWorker", "🔄 Cleaning non-pending data from local database...")

        // First, clean up all non-pending data from local database
        val deleted = streakRepository.d()
        // Each returned entry is handed back to the same repository, one at a time; an empty list
        // makes this pass do nothing.
        deleted.forEach { tableName ->
            streakRepository.b(tableName)
        }

        // The set is built before the order pass because that pass tests every entry against it.
        // LinkedHashSet drops duplicate keys, so two transactions whose keys differ only in case
        // count once.
        val pendingTransactions = folderRepository.i()
        // Keys are compared case-insensitively
        val filteredPendingTransactions = pendingTransactions
            .mapTo(LinkedHashSet<String>()) { transaction -> transaction.f().lowercase() }

        // Only entries whose lowercased key is missing from the set reach orderRepository.b. For
        // example, with the set holding "ab12", an entry keyed "AB12" is left alone while one
        // keyed "cd34" is passed on.
        val orderData = orderRepository.c()
        orderData.forEach { categoryOrder ->
            val transactionId = categoryOrder.e().lowercase()
            val actualPending = transactionId in filteredPendingTransactions
            if (!actualPending) {
                orderRepository.b(categoryOrder)
            }
        }

        // Unlike the order pass, this pass and every later one act on each listed entry without
        // any filter.
        val orderItem = mediaSyncer.d()
        orderItem.forEach { itemOrder ->
            mediaSyncer.b(itemOrder)
        }

        val pendingFolders = folderRepository.b()
        pendingFolders.forEach { folder ->
            folderRepository.g(folder)
        }

        val pendingFolderLabels = folderLabelRepository.g()
        pendingFolderLabels.forEach { folderLabel ->
            folderLabelRepository.h(folderLabel)
        }

        val pendingDiscussionFolders = discussionFolderRepository.g()
        pendingDiscussionFolders.forEach { discussionFolder ->
            discussionFolderRepository.f(discussionFolder)
        }

        val pendingDiscussionFolderLinks = discussionCheckInRepository.h()
        pendingDiscussionFolderLinks.forEach { discussionFolderLink ->
            discussionCheckInRepository.i(discussionFolderLink)
        }

        val pendingDiscussions = discussionRepository.h()
        pendingDiscussions.forEach { discussion ->
            discussionRepository.f(discussion)
        }
    }

    private val collectionDao = RemoteQuoteFavorites()
    /**
     * Remote own-quote-favorite client: syncOwnQuoteFavorite inserts and removes through it, and
     * runFullSync downloads with its fetch.
     */
    private val remoteOwnQuoteFavorites = RemoteOwnQuoteFavorites()

    /**
     * Helper para obtener la última fecha entre dos fechas (nullable)
     */
    private fun laterDate(date1: java.time.LocalDate?, date2: java.time.LocalDate?): java.time.LocalDate? {
        // Worked cases: (null, null) gives null; (null, d) gives d. With date1 on day 12 and date2
        // on day 10 the result is date1. Equal dates return date2, because isAfter is false for
        // them, and that is the same value either way.
        return when {
            date1 == null && date2 == null -> null
            date1 == null -> date2
            date2 == null -> date1
            else -> if (date1.isAfter(date2)) date1 else date2
        }
    }

    /**
     * Requires the active network to report both INTERNET and VALIDATED. VALIDATED means the
     * system confirmed reachability, which is stricter than the CONNECTED constraint the request
     * is queued with. With no active network the capabilities are null, and the safe call makes
     * the whole result false.
     */
    private fun hasNetwork(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(net)
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
               caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Sincroniza una operación individual con Supabase
     */
    private suspend fun syncOperation(operation: SyncOperation): Boolean {
        // entityType is compared with the string value of each EntityType. An unmatched type
        // returns false, so processPendingOperations raises its retry count like any other failure
        // until the entry is dropped.
        return when (operation.entityType) {
            EntityType.COLLECTION.value -> syncCollection(operation)
            EntityType.USER_QUOTE_COLLECTION.value -> syncQuoteCollection(operation)
            EntityType.USER_QUOTE.value -> syncQuote(operation)
            EntityType.USER_OWN_QUOTE.value -> syncOwnQuoteOperation(operation)
            EntityType.USER_QUOTE_FAVORITE.value -> syncFavorite(operation)
            EntityType.USER_OWN_QUOTE_FAVORITE.value -> syncOwnQuoteFavorite(operation)
            EntityType.USER_OWN_QUOTE_COLLECTION.value -> syncOwnQuoteCollectionOperation(operation)
            EntityType.USER_MUTED_CONTENT.value -> syncMutedWordOperation(operation)
            else -> {
                Logger.log(TAG, "❌ Tipo de entidad no soportado: ${operation.entityType}")
                return false
            }
        }
    }

    /**
     * Sincroniza user_collection con Supabase
     */
    private suspend fun syncCollection(operation: SyncOperation): Boolean {
        // Branches on operationType. Only CREATE changes local rows (it replaces the local
        // collection with the server's copy). UPDATE marks the local row synced, and DELETE
        // touches the server only.
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    // Construir objeto user_collection desde params
                    val supabaseCollection = operationSyncer.buildCollectionFromParams(operation.params)

                    // Crear en Supabase y obtener la colección con ID asignado
                    val createdCollection = remoteCollections.createCollection(supabaseCollection)
                    // The server assigns the id, so this response is the only source of the id
                    // that local rows must move to.
                    val supabaseId = createdCollection.id
                    // entityId must be a numeric local id here; a null or non-numeric value
                    // throws, and the catch below turns that into false.
                    val localId = operation.entityId!!.toLong()

                    Logger.log(TAG, "✅ Colección creada en Supabase: supabaseId=$supabaseId operation.entityId=$localId")

                    // Recrear localmente con ID de Supabase
                    recreateCollection(localId, createdCollection)

                    // Runs only after the local row and its links have moved to supabaseId, and
                    // receives both the old local id and the new server id.
                    operationSyncer.purgeOperations(localId, supabaseId)

                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error creando colección:", e.message.toString())
                    Logger.log(TAG, "❌ Error creando colección: ${e.message}")
                    false
                }
            }

            "UPDATE" -> {
                try {
                    // Construir UserCollection desde params
                    val supabaseColUpdate = operationSyncer.buildCollectionUpdateFromParams(operation.params, operation.entityId ?: "")
                    remoteCollections.updateCollection(supabaseColUpdate)
                    Logger.log(TAG, "✅ Colección actualizada en Supabase: ${supabaseColUpdate.id}")

                    // The local lookup uses the id the builder placed in the update payload, not
                    // entityId itself.
                    val localId = supabaseColUpdate.id

                    // updateLocalCollection only sets the local row's syncStatus; when the row is
                    // missing it logs and returns, and the UPDATE still counts as done.
                    updateLocalCollection(localId, supabaseColUpdate)
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error actualizando user_collection:", e.message.toString())
                    Logger.log(TAG, "❌ Error actualizando user_collection: ${e.message}")
                    false
                }

            }

            "DELETE" -> {
                try {
                    // DELETE removes the server row only; no local row is touched on this path. A
                    // null or non-numeric entityId throws and yields false.
                    val collectionId = operation.entityId!!.toLong()
                    remoteCollections.deleteCollection(collectionId)
                    Logger.log(TAG, "✅ Collection eliminada de Supabase")
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error eliminando collection:", e.message.toString())
                    Logger.log(TAG, "❌ Error eliminando collection: ${e.message}")
                    false
                }
            }

            else -> {
                // Any other operation type returns false and follows the normal retry path in
                // processPendingOperations.
                Logger.log(TAG, "❌ Tipo de operación no soportado para user_collection: ${operation.operationType}")
                false
            }
        }
    }

    // DAOs
    private val mutedContentStore = RemoteMutedWords()

    /**
     * Sincronización genérica para operaciones muted_content
     */
    private suspend fun syncMutedWordOperation(operation: PendingOperation): Boolean {
        // Branches on operation.type. DELETE needs only recordId; CREATE and UPDATE rebuild the
        // whole muted word from params.
        return when (operation.type) {
            "DELETE" -> {
                Logger.log("SyncPendingOperationsWorker", "🔄 Procesando DELETE user_muted_word")
                try {
                    // A null recordId becomes an empty string, and the delete is sent with that
                    // value; a remote error ends in false.
                    val mutedWordId = operation.recordId ?: ""
                    mutedContentStore.deleteById(mutedWordId)
                    Logger.log("SyncPendingOperationsWorker", "✅ Muted content eliminado de Supabase")
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error eliminando user_muted_word:", e.message.toString())
                    Logger.log("SyncPendingOperationsWorker", "❌ Error eliminando user_muted_word: ${e.message}")
                    false
                }
            }
            "CREATE" -> {
                try {
                    val mutedWord = operationSyncer.buildMutedWordFromParams(operation.params)
                    // Checking the server first makes CREATE repeatable: when an earlier attempt
                    // created the row but failed afterwards, the retry returns true instead of
                    // inserting a second copy. On that branch the local syncStatus is left as it
                    // is.
                    val existingRemote = mutedContentStore.fetchById(mutedWord.id)
                    if (existingRemote != null) {
                        Logger.log("SyncPendingOperationsWorker", "✅ Muted content existe en Supabase: id=${mutedWord.id}")
                        // This return exits syncMutedWordOperation as a whole, not only the when
                        // branch, and skips the local status update.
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
                    val mutedWord = operationSyncer.buildMutedWordFromParams(operation.params)
                    // UPDATE has no existence check; the remote update comes first, and the local
                    // row is marked only if that call returns without throwing.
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
        // Same contract as syncMutedWordOperation, applied to remoteOwnQuotes: true on remote
        // success, false on any exception or unsupported type.
        return when (operation.type) {
            "DELETE" -> {
                Logger.log("SyncPendingOperationsWorker", "🔄 Procesando DELETE user_own_quote")
                try {
                    val quoteId = operation.recordId ?: ""
                    remoteOwnQuotes.deleteById(quoteId)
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
                    val ownQuote = operationSyncer.buildPersonalQuoteFromParams(operation.params)

                    // Same idempotence check as for muted words: an own quote already on the
                    // server ends the call with true and no local change.
                    val existingRemote = remoteOwnQuotes.fetchById(ownQuote.id)
                    if (existingRemote != null) {
                        Logger.log("SyncPendingOperationsWorker", "✅ Own quote existe en Supabase: id=${ownQuote.id}")
                        return true
                    }

                    val synced = remoteOwnQuotes.create(ownQuote)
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
                    val ownQuote = operationSyncer.buildPersonalQuoteFromParams(operation.params)
                    // As with muted words, UPDATE sends the rebuilt quote without checking for it
                    // first, then marks the local row synced by the payload's id.
                    remoteOwnQuotes.update(ownQuote)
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

    private val collectionsStore: RemoteQuoteFavorites = RemoteQuoteFavorites()

    /**
     * Sincroniza una operación de relación own quote-colección
     * Tabla: user_own_quote_collection
     */
    private suspend fun syncOwnQuoteCollectionOperation(operation: PendingOperation): Boolean {
        // Branches on operationType and handles only CREATE and DELETE; an UPDATE for this entity
        // type falls to the else branch and is retried until dropped.
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    // recordId is asserted non-null with !!, so a missing id throws before any
                    // remote call and the catch returns false.
                    val ownQuoteCollection = operationSyncer.buildOwnQuoteCollectionFromParams(
                        operation.params,
                        operation.recordId!!,
                    )

                    val inserted = remoteOwnQuoteCollections.insert(ownQuoteCollection)
                    Logger.log(
                        "SyncPendingOperationsWorker",
                        "✅ Relación own quote-colección creada en Supabase: ${inserted.collectionId}",
                    )

                    // The local link is found by the own quote id from the built payload, not by
                    // the id of the inserted server row, which is used only in the log.
                    updateOwnQuoteCollectionLocal(ownQuoteCollection.userOwnQuoteId, inserted)

                    true
                } catch (e: Exception) {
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
                    // recordId must parse as a UUID; a malformed string makes fromString throw
                    // IllegalArgumentException, which the catch turns into false.
                    val relationId = UUID.fromString(operation.recordId)

                    remoteOwnQuoteCollections.remove(relationId)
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
        // Both branches key on the own quote's UUID taken from recordId, not on a favorite row id;
        // the server favorite's id appears only in the logs.
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    val userOwnQuoteId = UUID.fromString(operation.recordId)

                    // Marcar como favorito en Supabase
                    val supabaseFavorite = remoteOwnQuoteFavorites.insert(userOwnQuoteId)
                    Logger.log("SyncPendingOperationsWorker", "✅ Favorito own quote creado en Supabase: ${supabaseFavorite.id}")

                    // Marks the local favorite synced by looking it up through the same own quote
                    // UUID used for the remote insert.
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
                    remoteOwnQuoteFavorites.remove(userOwnQuoteId)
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

    /**
     * Only CREATE is supported; every other type returns false at once, without a try, and is
     * retried until processPendingOperations drops it.
     */
    private suspend fun syncQuote(operation: PendingOperation): Boolean {
        if (operation.operationType != "CREATE") {
            Logger.log("SyncPendingOperationsWorker", "❌ Tipo de operación no soportado para user_quote: ${operation.operationType}")
            return false
        }

        return try {
            val quote = operationSyncer.buildQuoteFromParams(operation.params)
            // The quote's local id is converted to the string form the remote lookup expects.
            val quoteIdStr = UuidUtils.toIdString(quote.localId)

            // Solo se crea la quote si aún no existe en Supabase
            val existing = collectionRemote.findById(quoteIdStr)

            // A quote already on the server counts as done and leaves the local syncStatus
            // unchanged.
            if (existing != null) {
                Logger.log("SyncPendingOperationsWorker", "✅ Quote existe en Supabase: id=${quoteIdStr}")
                true
            } else {
                val inserted = collectionRemote.createQuote(quote)
                // The local quote is marked by the id in the server's response; a failure there
                // rethrows and ends in false.
                updateQuoteSyncStatus(inserted.id, "synced")
                true
            }
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error creando quote:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error creando quote: ${e.message}")
            false
        }
    }

    /**
     * These three DAOs receive the downloaded own quotes, own favorites and muted words in
     * applyRemoteData, one insert per row and outside the transaction.
     */
    private val userOwnQuoteDao = RepositoryFactory.userOwnQuoteDao()
    private val userOwnFavoriteDao = RepositoryFactory.userOwnFavoriteDao()
    private val userMutedWordDao = RepositoryFactory.userMutedWordDao()
    /**
     * A second syncer over a repository built the same way as operationSyncer; syncQuoteCollection
     * builds its payloads through this one.
     */
    private val pendingOperationSyncer = PendingOperationSyncer(PendingOperationRepository(RepositoryFactory.pendingOperationDao()))

    /**
     * Handles CREATE and DELETE only. CREATE needs a non-null entityId, because !! throws
     * otherwise, and a throw ends in false.
     */
    private suspend fun syncQuoteCollection(operation: PendingOperationEntity): Boolean {
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    val quoteCollection = pendingOperationSyncer.buildQuoteCollectionFromParams(
                        operation.params,
                        operation.entityId!!
                    )

                    val supabaseQuoteCollection = remoteQuoteCollections.create(quoteCollection)
                    Logger.log(TAG, "✅ Relación quote-colección creada en Supabase: ${supabaseQuoteCollection.userQuoteId}")

                    // Actualizar localmente
                    val userQuoteId = UuidUtils.toLocalId(quoteCollection.userQuoteId)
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
                    // DELETE converts entityId to the remote id form; a null entityId becomes an
                    // empty string first.
                    val quoteCollectionId = UuidUtils.toRemoteId(operation.entityId ?: "")
                    remoteQuoteCollections.delete(quoteCollectionId)
                    Logger.log(TAG, "✅ Relación quote-colección eliminada de Supabase")
                    true
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error eliminando quote-colección:", e.message.toString())
                    Logger.log(TAG, "❌ Error eliminando relación quote-colección: ${e.message}")
                    false
                }
            }

            else -> {
                Logger.log(TAG, "❌ Tipo de operación no soportado para user_quote_collection: ${operation.operationType}")
                false
            }
        }
    }

    /**
     * entityId holds a user quote id, which is converted to the remote form for the server call
     * and back to the local form for the local lookup.
     */
    private suspend fun syncFavorite(operation: PendingOperationEntity): Boolean {
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    val userQuoteId = UuidUtils.toRemoteId(operation.entityId ?: "")
                    // The remote favorite is created from the quote id alone; the returned row's
                    // id is used only for logging.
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

    /**
     * Rebuilds local tables from a completed download in two phases. Collections, quotes,
     * favorites and quote links are replaced inside one transaction. Own quotes, own favorites,
     * own quote links and muted words are then inserted one row at a time, and the muted set saved
     * before the download is restored last. Any exception escaping these steps is reported and
     * rethrown to runFullSync.
     */
    private fun applyRemoteData(
        collections: List<CollectionEntity>,
        quotes: List<UserQuoteEntity>,
        ownQuotes: List<UserOwnQuoteEntity>,
        favorites: List<UserQuoteFavoriteEntity>,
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

            // runInTransaction commits only if the block returns. A non-constraint exception
            // rethrown by replaceLocalData rolls back the clear and every insert, so these four
            // tables are either fully replaced or left unchanged.
            RepositoryFactory.database().runInTransaction {
                replaceLocalData(
                    collections, quotes, favorites, quoteCollections,
                    skippedCollections, skippedQuotes, skippedFavorites, skippedQuoteCollections
                )
            }

            // Reportar filas omitidas por constraint
            val collectionsSkipped = skippedCollections.element
            val quotesSkipped = skippedQuotes.element
            val favoritesSkipped = skippedFavorites.element
            val quoteCollectionsSkipped = skippedQuoteCollections.element
            // Example: 1 skipped collection, 0 quotes, 2 favorites and 0 links give a total of 3,
            // which sends one analytics event and logs one warning; a total of 0 reports nothing.
            val totalSkipped = collectionsSkipped + quotesSkipped + favoritesSkipped + quoteCollectionsSkipped
            if (totalSkipped > 0) {
                Analytics.trackSyncError(
                    "Full sync: filas omitidas por constraint",
                    "collections=$collectionsSkipped, quotes=$quotesSkipped, favorites=$favoritesSkipped, quoteCollections=$quoteCollectionsSkipped"
                )
                Logger.log(TAG, "⚠️ Full sync completado con $totalSkipped filas omitidas por constraint")
            }

            // These inserts run after the transaction has committed, each inside its own try, so
            // one bad row is logged and skipped without undoing the replaced tables or stopping
            // the remaining rows.
            ownQuotes.forEach { quote ->
                try {
                    userOwnQuoteDao.insert(quote.copy(syncStatus = "synced"))
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error insert ownQuote →", "id=${quote.id}, error=${e.message}")
                    Logger.log(TAG, "❌ Error insert ownQuote → id=${quote.id}, error=${e.message}")
                }
            }

            // Receives only the own favorites that runFullSync kept after its id filter; each copy
            // is marked synced before insert.
            ownFavorites.forEach { fav ->
                try {
                    userOwnFavoriteDao.insert(fav.copy(syncStatus = "synced"))
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error insert ownFavorite →", "id=${fav.id}, user_own_quote_id=${fav.userOwnQuoteId}, error=${e.message}")
                    Logger.log(TAG, "❌ Error insert ownFavorite → id=${fav.id}, user_own_quote_id=${fav.userOwnQuoteId}, error=${e.message}")
                }
            }

            // Inserted through ownQuoteCollectionLinkDao, the ServiceLocator instance, and already
            // filtered by runFullSync to links whose own quote was downloaded.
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
                    // Each downloaded muted word is stored with syncStatus "synced"; an insert
                    // failure is reported and logged without stopping the loop.
                    userMutedWordDao.insert(content.copy(syncStatus = "synced"))
                } catch (e: Exception) {
                    Analytics.trackSyncError("Error insert mutedContent →", "id=${content.id}, content=${content.content}, type=${content.type}, error=${e.message}")
                    Logger.log(TAG, "❌ Error insert mutedContent → id=${content.id}, content=${content.content}, type=${content.type}, error=${e.message}")
                }
            }

            // Actualizar los muteados con el snapshot guardado
            MutedSettings.update {
                // updateMutedContent calls MutedSettings.replaceAll with the snapshot, so the
                // muted set in place before the download replaces whatever the inserts above left
                // in settings.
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
            // Rethrowing lets runFullSync's catch run, so setLastSyncTime is skipped and the next
            // enqueueIfStale still sees a stale sync.
            throw e
        }
    }

    /**
     * Runs inside applyRemoteData's transaction block, which is not a coroutine. runBlocking
     * therefore holds that thread until clearLocalData returns, so the clearing finishes before
     * the first insert of the same transaction.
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
            clearLocalData()
        }
        Logger.info("SyncPendingOperationsWorker", "🔄 Replacing local data with data from Supabase...")

        // 2. Insertar collections remotas
        collections.forEach { collection ->
            try {
                // SQLiteConstraintException is caught before the general clause: a constraint
                // violation only raises the counter and logs, while any other exception is
                // reported and rethrown, which aborts the transaction.
                collectionRepository.upsert(collection.copy(syncStatus = "synced"))
            } catch (e: SQLiteConstraintException) {
                skippedCollections.element++
                Logger.info("SyncPendingOperationsWorker", "⚠️ Skip collection → id=${collection.id}, name=${collection.name}, error=${e.message}")
            } catch (e: Exception) {
                AnalyticsManager.trackSyncError("Error insert collection →", "id=${collection.id}, name=${collection.name}, error=${e.message}")
                Logger.info("SyncPendingOperationsWorker", "❌ Error insert collection → id=${collection.id}, name=${collection.name}, error=${e.message}")
                throw e
            }
        }

        // 3. Insertar user quotes remotos
        quotes.forEach { quote ->
            try {
                // Quotes follow collections in this order; the same rule applies: constraint
                // failures are counted as skipped quotes, and any other failure aborts the
                // transaction.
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
                // Favorites go in after quotes; constraint violations are counted in
                // skippedFavorites, and any other exception ends the transaction.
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
                // Quote-collection links go in last, after both the collections and the quotes
                // have been written.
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

    /**
     * Replaces the whole muted set with the given ids rather than merging; an empty set leaves
     * nothing muted.
     */
    private fun updateMutedContent(mutedQuoteIds: Set<String>) {
        MutedSettings.replaceAll(mutedQuoteIds)
    }

    /**
     * Works over its own repository built on ServiceLocator.operationDataSource(). Each entry is
     * tried once per run, in list order, and a failed entry does not stop the loop.
     */
    private suspend fun processPendingOperations() {
        val operationRepository = PendingOperationRepository(ServiceLocator.operationDataSource())
        // first() takes the queue as it is at this moment; operations added while the loop runs
        // wait for the next run.
        val operations = operationRepository.pendingOperations().first()
        Logger.info("SyncPendingOperationsWorker", "📋 Encontradas ${operations.size} operaciones pendientes")
        if (operations.isEmpty()) {
            return
        }

        var successCount = 0
        var failureCount = 0

        // For the two collection-link types the row is read again by id so that its current retry
        // count is used; when findOperation returns null, the listed copy is used instead.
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
                // A true result removes the operation from the queue, so it is never sent again.
                if (success) {
                    operationRepository.deleteOperation(operation.id)
                    successCount++
                } else {
                    val newRetryCount = operation.retryCount + 1
                    Logger.info("SyncPendingOperationsWorker","🔍 Operación ${operation.id}: retry_count actual=${operation.retryCount}, nuevo=${newRetryCount}")

                    // Example: a first failure stores 1, later ones store 2 and 3, and a failure
                    // at stored 3 gives 4, which is above 3, so the row is deleted through the
                    // data source. An operation is therefore tried at most four times.
                    if (newRetryCount > 3) {
                        ServiceLocator.operationDataSource().delete(operation.id)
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
                // Reached when a call inside the try throws. The same limit of four tries applies;
                // if a queue call inside this catch throws in turn, the exception leaves the loop
                // and doWork returns failure.
                AnalyticsManager.trackSyncError("Error procesando operación:", operation.id.toString() + ": " +e.message)
                Logger.info("SyncPendingOperationsWorker", "❌ Error procesando operación ${operation.id}: ${e.message}") // Log de error
                failureCount++

                // Incrementar contador de reintentos incluso en caso de error
                val newRetryCount = operation.retryCount + 1
                if (newRetryCount > 3) {
                    ServiceLocator.operationDataSource().delete(operation.id)
                } else {
                    operationRepository.updateRetryCount(operation.id, newRetryCount)
                }
            }
        }
    }

    private suspend fun clearLocalData() {

    }

    /**
     * Reconciles premium dates, not quotes: it takes the later of the stored and remote dates per
     * field, writes back any change, and sets the premium flag from the result. Every exception is
     * caught at the end, so doWork goes on to the next step.
     */
    private suspend fun pushQuotes() {
        try {
            Logger.log("SyncPendingOperationsWorker", "🔄 Sincronizando fechas premium con RevenueCat...")
            
            // Without a current user id the method returns at once and leaves the premium flag as
            // it was.
            val userId = SupabaseClient.currentUserId() ?: return
            val now = TimeProvider.nowMillis()
            
            // 1. Obtener fechas de RevenueCat
            val (rcPremiumStart, rcPremiumEnd, rcTrialEnd) = StoredPremiumDates.fetchPremiumDates()
            
            // 2. Obtener fechas de Supabase
            val streakWriter = RemoteUserApp()
            val userApp = streakWriter.writeSnapshot(userId = userId, nowMillis = now)
            
            // A missing user app row sets the premium flag to false before returning.
            if (userApp == null) {
                Logger.log("SyncPendingOperationsWorker", "❌ No se encontró userApp para sincronizar premium")
                SettingsManager.setPremiumSupabase(false)
                return
            }
            
            // Guardamos el userApp completo en Room
            val streakDao = ContentDatabaseProvider.getSupabaseDatabase().streakRepository
            // The full remote row is stored locally before any comparison, so the local copy
            // matches the server even when no date changes.
            streakDao.upsertUserApp(userApp)
            Logger.log("SyncPendingOperationsWorker", "✅ user_app completo actualizado en local desde Supabase")

            // Usamos las fechas de la respuesta directamente
            val supabasePremiumStart = userApp.premiumStart
            val supabasePremiumEnd = userApp.premiumEnd
            val supabaseTrialEnd = userApp.trialEnd
            
            // 3. Priorizar las fechas más tardías entre RevenueCat y Supabase
            val finalPremiumStart = laterDate(rcPremiumStart, supabasePremiumStart)
            // Each field keeps the later of the two sources: a stored end on day 30 against a
            // remote end on day 20 keeps day 30 and triggers the write below; a null on one side
            // takes the other.
            val finalPremiumEnd = laterDate(rcPremiumEnd, supabasePremiumEnd)
            val finalTrialEnd = laterDate(rcTrialEnd, supabaseTrialEnd)
            
            // 4. Si hay diferencias, actualizar Supabase
            if (finalPremiumStart != supabasePremiumStart ||
                finalPremiumEnd != supabasePremiumEnd ||
                finalTrialEnd != supabaseTrialEnd) {
                
                // If any of the three fields differs, all three are written; the local row is
                // updated before the remote call, so a remote failure leaves local ahead, and the
                // catch below handles it.
                Logger.log("SyncPendingOperationsWorker", "🔄 Actualizando fechas premium en Supabase...")
                
                // Actualizamos en la base de datos local y sincronizamos
                val updatedUserApp = userApp.copy(
                    premiumStart = finalPremiumStart,
                    premiumEnd = finalPremiumEnd,
                    trialEnd = finalTrialEnd
                )
                
                streakDao.updateUserApp(updatedUserApp)
                
                // Sincronizamos con Supabase
                streakWriter.writeSubscriptionDates(
                    userId = userId,
                    nowMillis = now,
                    premiumStart = finalPremiumStart,
                    premiumEnd = finalPremiumEnd,
                    trialEnd = finalTrialEnd
                )
                
                Logger.log("SyncPendingOperationsWorker", "✅ Fechas premium actualizadas en Supabase")
            } else {
                Logger.log("SyncPendingOperationsWorker", "ℹ️ No hay cambios en las fechas premium")
            }
            
            // 5. Determinar el estado premium final y actualizar el flag
            val today = LocalDate.now()
            val premiumStart = finalPremiumStart
            val premiumEnd = finalPremiumEnd
            val trialEnd = finalTrialEnd
            
            // Without a start date neither premium nor trial can apply, so the flag is set to
            // false.
            if (premiumStart == null) {
                Logger.log("SyncPendingOperationsWorker", "ℹ️ No hay fecha de inicio premium")
                SettingsManager.setPremiumSupabase(false)
                return
            }
            
            // Lifetime means both end dates are null. Example: start day 1, no premium end, trial
            // end day 7: not lifetime; on day 5 the trial branch is true; on day 8 both branches
            // are false and the flag is false. Both end dates are inclusive, so the end day still
            // counts.
            val isLifetime = premiumEnd == null && trialEnd == null
            val isPremiumPeriod = !today.isBefore(premiumStart) && 
                (isLifetime || (premiumEnd != null && !today.isAfter(premiumEnd)))
            val isTrialPeriod = !today.isBefore(premiumStart) && 
                (trialEnd != null && !today.isAfter(trialEnd))
            
            val finalPremiumStatus = isPremiumPeriod || isTrialPeriod
            
            SettingsManager.setPremiumSupabase(finalPremiumStatus)
            
            Logger.log("SyncPendingOperationsWorker", "✅ Premium status final: $finalPremiumStatus (premium: $isPremiumPeriod, trial: $isTrialPeriod, lifetime: $isLifetime)")
            
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error sincronizando premium:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error sincronizando premium: ${e.message}")
        }
    }
    
    /**
     * Delegates streak sync to StreakSyncManager; a failure is reported and logged without
     * stopping doWork.
     */
    private suspend fun pushFavorites() {
        try {
            Logger.log("SyncPendingOperationsWorker", "🔄 Sincronizando streaks con Supabase...")
            
            StreakSyncManager.syncStreaks()
            Logger.log("SyncPendingOperationsWorker", "✅ Streaks sincronizados correctamente")
            
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error sincronizando streaks:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error sincronizando streaks: ${e.message}")
        }
    }

    /**
     * Looks the local row up by its local id and only sets syncStatus to "synced";
     * supabaseCollection is used for the logs alone. A missing row returns quietly, and other
     * failures are rethrown.
     */
    private suspend fun updateLocalCollection(localCollectionId: Long, supabaseCollection: CollectionEntity) {
        try {
            Logger.log("SyncPendingOperationsWorker", "🔄 Iniciando actualización: collectionId=$localCollectionId, supabaseId=${supabaseCollection.id}")
            
            val currentCollection = collectionRepository.getById(localCollectionId)
            if (currentCollection == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró colección local para actualizar: localCollectionId=$localCollectionId")
                return
            }
            
            val updatedCollection = currentCollection.copy(
                syncStatus = "synced"
            )
            
            collectionRepository.update(updatedCollection)
            
            Logger.log("SyncPendingOperationsWorker", "✅ Collection actualizada y sincronizada: id=${supabaseCollection.id}, collectionId=$localCollectionId, syncStatus=synced")
            
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error actualizando colección local:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando colección local: ${e.message}")
            throw e
        }
    }

    

    // Assigned in the constructor
    private val favoriteCollectionRepository: OwnFavoriteCollectionRepository
    /**
     * These four vals are assigned in the second init block further down, which runs when
     * construction reaches it in declaration order.
     */
    private val collectionIdMap: CollectionRemote
    private val mutedContentRepository: MutedWordRepository
    private val syncConfig: SyncConfig

    /**
     * Saves the server copy first, then moves the id mapping and the own quote links from the
     * local id to the server id, and deletes the old row last. References therefore point to a
     * saved row before the old one disappears.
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
            // After the new row is saved, links from localCollectionId are moved to supabaseId in
            // the id map and then in the own quote link table.
            collectionIdMap.relinkCollection(localCollectionId, supabaseId)
            
            // Actualizar user_quotes que referencien esta colección
            ownQuoteCollectionLinkDao.updateCollectionLinks(localCollectionId, supabaseId)
            
            // Eliminar colección antigua
            val oldCollection = collectionRepository.findById(localCollectionId)
            // The old row is looked up again by its local id and deleted only if it is still
            // present, so a missing row is not an error.
            if (oldCollection != null) {
                collectionRepository.delete(oldCollection)
            }
            
            Logger.log(TAG, "✅ Collection recreada y referencias actualizadas: $localCollectionId → ${supabaseCollection.id}")
        } catch (e: Exception) {
            Analytics.trackSyncError("Error actualizando colección:", e.message.toString())
            Logger.log(TAG, "❌ Error actualizando colección: ${e.message}")
            throw e
        }
    }

    /**
     * Finds the local favorite by quote id and sets it to "synced"; a missing row is logged and
     * not treated as an error. Failures are rethrown so that syncFavorite's catch returns false.
     */
    private suspend fun createSyncedFavorite(userQuoteId: String, supabaseFavorite: FavoriteEntity) {
        try {
            // Obtener el favorito local y actualizar su syncStatus
            val localFavorite: FavoriteEntity? = favoriteRepository.findByQuoteId(userQuoteId)
            if (localFavorite != null) {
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

    /**
     * Every caller in this class passes "synced". The lookup is by the muted word's UUID, and a
     * missing local row only logs.
     */
    private suspend fun updateMutedContentSyncStatus(mutedWordId: java.util.UUID, newSyncStatus: String) {
        try {
            val localContent: UserMutedWordEntity? = mutedContentRepository.findById(mutedWordId)
            if (localContent != null) {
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

    /**
     * Looks the local favorite up through the own quote UUID and marks it synced; a missing row
     * only logs, and any other failure is rethrown to syncOwnQuoteFavorite.
     */
    private suspend fun updateOwnFavoriteCollection(userOwnQuoteId: java.util.UUID, supabaseFavorite: OwnFavoriteCollectionEntity) {
        try {
            Logger.log(TAG, "🔄 Iniciando actualización own favorite collection: user_own_quote_id=$userOwnQuoteId")
            val localFavorite: OwnFavoriteCollectionEntity? = favoriteCollectionRepository.findByOwnQuoteId(userOwnQuoteId)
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

    private val quoteRepository = QuoteRepository()
    private val ownQuoteRepository = OwnQuoteRepository(RepositoryFactory.ownQuotesSource())
    private val ownFavoriteRepository = OwnFavoriteRepository()
    private val quoteCollectionRepository = QuoteCollectionRepository()
    private val ownQuoteCollectionRepository = OwnQuoteCollectionRepository()
    /**
     * These DAOs are set in the init block below, from the synced-data database.
     */
    private lateinit var quoteDao: QuoteDao
    private lateinit var ownQuoteDao: OwnQuoteDao
    private lateinit var ownFavoriteDao: OwnFavoriteDao
    private lateinit var quoteCollectionLinkDao: QuoteCollectionLinkDao
    private lateinit var mutedContentDao: MutedContentDao

    /**
     * Runs after all property initializers above it, so these fields hold values before any sync
     * method can run. The lateinit DAOs come from RepositoryFactory.
     */
    init {
        favoriteCollectionRepository = OwnFavoriteCollectionRepository()
        collectionIdMap = CollectionRemote()
        mutedContentRepository = MutedWordRepository()
        syncConfig = SupabaseClient
        quoteDao = RepositoryFactory.quotesV2Source()
        ownQuoteDao = RepositoryFactory.ownQuotesSource()
        ownFavoriteDao = RepositoryFactory.ownQuoteFavoriteDao()
        quoteCollectionLinkDao = RepositoryFactory.userQuoteCollectionDao()
        mutedContentDao = RepositoryFactory.userMutedWordDao()
    }

    // ============================================================
    // 🔥 Update Own Quote Collection Synchronizado
    // ============================================================
    private suspend fun updateOwnQuoteCollectionLocal(
        userOwnQuoteId: UUID,
        supabaseOwnQuoteCollection: UserOwnQuoteCollectionEntity
    ) {
        try {
            // The link is found by its own quote id, not by the server row's id. A missing link
            // only logs, so the CREATE still counts as done.
            val local = ownQuoteCollectionLinkDao.getByUserOwnQuoteId(userOwnQuoteId)
            if (local == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró relación own quote-colección local para actualizar: userOwnQuoteId=$userOwnQuoteId")
                return
            }
            val updated = local.copy(syncStatus = "synced")
            ownQuoteCollectionLinkDao.update(updated)
            Logger.log("SyncPendingOperationsWorker", "✅ Own Quote Collection creado y sincronizado: id=${supabaseOwnQuoteCollection.id}, userOwnQuoteId=$userOwnQuoteId, syncStatus=synced")
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError(" Error actualizando relación own quote-colección local:",e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando relación own quote-colección local: ${e.message}")
            throw e
        }
    }

    // ============================================================
    // 🔥 Update Own Quote Synchronizado
    // ============================================================
    private suspend fun updateOwnQuoteSyncStatus(quoteId: UUID, newSyncStatus: String) {
        try {
            // Reads through ownQuoteDao, which the second init block sets; a missing row logs and
            // returns without throwing.
            val local: UserOwnQuoteEntity? = ownQuoteDao.getById(quoteId)
            if (local == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró own quote local para actualizar: quoteId=$quoteId")
                return
            }
            val updated = local.copy(syncStatus = newSyncStatus)
            ownQuoteDao.update(updated)
            Logger.log("SyncPendingOperationsWorker", "✅ Own Quote creado y sincronizado: quoteId=$quoteId, status=$newSyncStatus")
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error actualizando syncStatus:",e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando syncStatus: ${e.message}")
            throw e
        }
    }

    // ============================================================
    // 🔥 Update Quote Collection Synchronizado
    // ============================================================
    private suspend fun updateQuoteCollectionLocal(userQuoteId: String, supabaseQuoteCollection: UserQuoteCollectionEntity) {
        try {
            // The lookup key is the local form of the quote id, as converted by
            // syncQuoteCollection before this call.
            val local = quoteCollectionLinkDao.getByUserQuoteId(userQuoteId)
            if (local == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró relación quote-colección local para actualizar: userQuoteId=$userQuoteId")
                return
            }
            val updated = local.copy(syncStatus = "synced")
            quoteCollectionLinkDao.update(updated)
            Logger.log("SyncPendingOperationsWorker", "✅ Quote Collection creada y sincronizada: id=${supabaseQuoteCollection.id}, user_quote_id=$userQuoteId, syncStatus=synced")
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error actualizando relación quote-colección local:",e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando relación quote-colección local: ${e.message}")
            throw e
        }
    }

    // ============================================================
    // 🔥 Update Quote Synchronizado
    // ============================================================
    private suspend fun updateQuoteSyncStatus(quoteId: UUID, newSyncStatus: String) {
        try {
            // Uses quoteDao from RepositoryFactory.quotesV2Source; a missing row is logged, and
            // any other failure is rethrown to syncQuote.
            val local: UserQuoteEntity? = quoteDao.getById(quoteId)
            if (local == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró quote local para actualizar: quoteId=$quoteId")
                return
            }
            val updated = local.copy(syncStatus = newSyncStatus)
            quoteDao.update(updated)
            Logger.log("SyncPendingOperationsWorker", "✅ Quote creado y sincronizado: quoteId=$quoteId, status=$newSyncStatus")
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error actualizando syncStatus:",e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando syncStatus: ${e.message}")
            throw e
        }
    }

    /**
     * Declared after the methods that use it, but initialized during construction like every other
     * property, so it is set before doWork runs.
     */
    private val remoteOwnQuotes = RemoteOwnQuotes()

    /**
     * Downloads every table first and replaces local data only when all eight downloads succeed.
     * Every exception is caught here, so doWork reports success even when the download or the
     * replacement failed.
     */
    suspend fun runFullSync() {
        Logger.log("SyncPendingOperationsWorker", "🔄  Iniciando descarga datos supabase...")
        // A null userAppId aborts before any request, leaving local data and the last sync time
        // untouched.
        if (SupabaseClient.userAppId() == null) {
            AnalyticsManager.trackSyncError("Sync abortado: userAppId es null", "")
            Logger.log("SyncPendingOperationsWorker", "\u274c\ufe0f userAppId es null — Abortando sync para proteger datos locales")
            return
        }

        try {
            // The eight fetches run one after another; each result carries isSuccess, items and
            // errorMessage, and none is applied until all have returned.
            val collections = remoteCollections.fetch()
            val quotes = collectionRemote.fetch()
            val ownQuotes = remoteOwnQuotes.fetch()
            val favorites = collectionsStore.fetch()
            val ownFavorites = remoteOwnQuoteFavorites.fetch()
            val quoteCollections = remoteQuoteCollections.fetch()
            val ownQuoteCollections = remoteOwnQuoteCollections.fetch()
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
            // One failed download is enough to keep all local data; the failed results are only
            // counted and logged.
            val failed = allResults.filter { !it.isSuccess }
            if (failed.isNotEmpty()) {
                AnalyticsManager.trackSyncError("Descargas fallaron, manteniendo datos locales:", failed.size.toString())
                Logger.log("SyncPendingOperationsWorker", "\u274c ${failed.size} descargas fallaron, manteniendo datos locales")
                failed.forEach { result ->
                    Logger.log("SyncPendingOperationsWorker", "   - Error: ${result.errorMessage}")
                }
                return
            }

            // Own favorites and own quote links are kept only when their quote id is among the
            // downloaded own quotes. Example: own quotes with ids a and b, and favorites for a and
            // c: only the favorite for a is inserted.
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
            // Recorded only after applyRemoteData returns; enqueueIfStale measures staleness from
            // this value.
            SupabaseClient.setLastSyncTime(System.currentTimeMillis())
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error crítico en sincronización segura, manteniendo datos locales:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "\u274c Error crítico en sincronización segura, manteniendo datos locales: ${e.message}")
        }
    }

    /**
     * The step order matters: queued changes are pushed before runFullSync reads the tables back,
     * so rows those operations created or changed on the server are already there for the
     * download. Only a missing network or an exception escaping processPendingOperations leads to
     * failure.
     */
    override suspend fun doWork(): Result {
        try {
            // A request without this key counts as pending-only.
            val isFullSync = inputData.getBoolean("is_full_sync", false)
            Logger.log("SyncPendingOperationsWorker", "🔄 Iniciando sincronización: ${if (isFullSync) "FULL SYNC" else "PENDING ONLY"}")
            // Returns failure without retry when the network is not validated, even though the
            // request itself only required CONNECTED.
            if (!hasNetwork(AppContextHolder.getContext())) {
                AnalyticsManager.trackSyncError("No hay conexión a internet, abortando sincronización", "")
                Logger.log("SyncPendingOperationsWorker", "\u274c No hay conexión a internet, abortando sincronización")
                return Result.failure()
            }
            processPendingOperations()
            pushQuotes()
            pushFavorites()
            // Remote data is only downloaded on a full sync
            if (isFullSync) {
                runFullSync()
            }
            Logger.log("SyncPendingOperationsWorker", "\u2705 Sincronización completada: ${if (isFullSync) "COMPLETA" else "PENDING ONLY"}")
            // pushQuotes, pushFavorites and runFullSync catch their own errors, so reaching this
            // line does not mean every step succeeded.
            return Result.success()
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error en sincronización:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "\u274c Error en sincronización: ${e.message}")
            return Result.failure()
        }
    }

    companion object {
        private const val TAG = "SyncPendingOperationsWorker"

        /**
         * elapsed below 0 or at least 15 minutes gives a full sync. Example: a last sync 10
         * minutes ago (600000 ms) queues pending-only; 20 minutes ago or a stored time in the
         * future queues a full sync; a stored 0 makes elapsed huge and full.
         */
        fun enqueueIfStale() {
            val elapsed = System.currentTimeMillis() - SupabaseClient.lastSyncTime()
            enqueue(full = elapsed !in 0L until 15 * 60 * 1000L)
        }

        fun enqueueFullSync() = enqueue(full = true)

        /** Queues the pending operations alone (no download). */
        fun enqueue() = enqueue(full = false)

        /**
         * Syncs the account as the app comes to the front or leaves it: only a signed-in
         * (LOGGED_ACTIVE) session has anything to sync; a stale last sync makes it a full one.
         */
        fun sync(@Suppress("UNUSED_PARAMETER") context: Context) {
            // Any other auth state queues nothing.
            if (auth.AuthStateHolder.authState == auth.AuthState.LOGGED_ACTIVE) enqueueIfStale()
        }

        /**
         * Schedules a sync after a sign-in: a full sync when the last one is stale (or the
         * session was restored and the last sync time cleared), else the queued changes only.
         */
        fun schedule() = enqueueIfStale()

        /**
         * Builds a one-time request that runs only with a connected network, passes the full flag
         * as input, and is queued under one fixed unique name.
         */
        private fun enqueue(full: Boolean) {
            val workManager = WorkManager.getInstance(AppContextHolder.getContext())

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val inputData = workDataOf("is_full_sync" to full)

            // REPLACE cancels any queued or running request under the same name, so a pending-only
            // request queued right after a full one replaces it, and that run skips the download.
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
