package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.AppContainer
import data.AttachmentRepository
import data.CollectionLinkDao
import data.CollectionRemote2
import data.CollectionRepository
import data.FavoriteRepository
import data.MediaSyncer
import data.OrderRepository
import data.OwnQuoteCollectionLinkDao
import remote.Analytics
import remote.AttachmentSyncQueue
import remote.CollectionRemote
import remote.CustomerSyncQueue
import remote.LocalStreakStore
import remote.OwnFavoritesRepository
import remote.PendingOperationRepository
import remote.StreakState
import remote.StreakStatus
import app.migration.RepositoryFactory
import sync.PendingOperationSyncer

/**
 * WorkManager's default factory builds workers through this two-argument constructor, so
 * dependencies are fetched from AppContainer in init instead of being passed in.
 */
class SyncPendingOperationsWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    /**
     * These initializers run before the init block, in declaration order, and each worker instance
     * gets its own copies.
     */
    private val analyticsSource = Analytics()
    private val attachmentSyncQueue = AttachmentSyncQueue()
    private val collectionRemoteSource = CollectionRemote(RepositoryFactory.collectionRemote())
    private val customerSyncQueue = CustomerSyncQueue(RepositoryFactory.customerSyncQueue())
    private val localStreakStore = LocalStreakStore()
    private val ownFavoritesRepository = OwnFavoritesRepository()
    private val streakState = StreakState()
    private val streakStatus = StreakStatus()

    private val analytics: PendingOperationSyncer
    private val collectionRepository: CollectionRepository
    private val orderRepository: OrderRepository
    private val mediaSyncer: MediaSyncer
    private val favoriteRepository: FavoriteRepository
    private val attachmentRepository: AttachmentRepository
    private val collectionRemote: CollectionRemote2
    private val ownQuoteCollectionLinkDao: OwnQuoteCollectionLinkDao
    private val collectionLinkDao: CollectionLinkDao

    /**
     * Every val declared above without a value must be assigned exactly once here, or the class
     * will not compile.
     */
    init {
        val di = AppContainer
        collectionRepository = di.collectionRepository()
        orderRepository = di.orderRepository()
        mediaSyncer = di.mediaSyncer()
        favoriteRepository = di.favoriteRepository()
        attachmentRepository = di.attachmentRepository()
        collectionRemote = di.collectionRemote2()
        ownQuoteCollectionLinkDao = di.ownQuoteCollectionLinkDao()
        collectionLinkDao = di.collectionLinkDao()
        // The field named analytics holds the PendingOperationSyncer, not the Analytics object
        // kept in analyticsSource.
        analytics = PendingOperationSyncer(
            PendingOperationRepository(RepositoryFactory.pendingOperationRepository()),
        )
    }

    companion object

}
