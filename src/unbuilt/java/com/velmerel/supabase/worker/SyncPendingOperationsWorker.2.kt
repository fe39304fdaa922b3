package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.migration.RepositoryFactory
import fn.AttachmentRepository
import fn.CollectionLinkDao
import fn.CollectionRemote2
import fn.CollectionRepository
import fn.FavoriteRepository
import fn.MediaSyncer
import fn.OrderRepository
import fn.OwnQuoteCollectionLinkDao
import java.util.LinkedHashSet
import kn.CollectionRemote
import kn.LocalStreakStore
import kn.StreakState
import vn.Logger

class SyncPendingOperationsWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val streakStore = LocalStreakStore()
    private val streakDao = StreakState()
    private val streakRemote = CollectionRemote(RepositoryFactory.m())

    private val streakRepository = CollectionRepository(streakStore, streakRemote)
    private val orderRepository = OrderRepository(streakDao, streakRemote)
    private val mediaSyncer = MediaSyncer(RepositoryFactory.mediaDao(), RepositoryFactory.mainGroupDao())
    private val folderRepository = FavoriteRepository(folderDao, folderRemote)
    private val folderLabelRepository = AttachmentRepository(folderLabelDao, folderLabelRemote)
    private val discussionFolderRepository = CollectionRemote2(discussionFolderDao, discussionFolderRemote)
    private val discussionCheckInRepository = OwnQuoteCollectionLinkDao(discussionCheckInDao, discussionCheckInRemote)
    private val discussionRepository = CollectionLinkDao(discussionDao, discussionRemote)

    /**
     * Steps run in order with nothing caught, so an exception from any call skips every later
     * step.
     */
    private suspend fun syncPendingOperations() {
        Logger.b("SyncPendingOperationsWorker", "🔄 Cleaning non-pending data from local database...")

        // First, clean up all non-pending data from local database
        val deleted = streakRepository.d()
        deleted.forEach { tableName ->
            streakRepository.b(tableName)
        }

        // The key set is built in full before the order loop reads it. LinkedHashSet drops
        // duplicate keys and keeps them in first-seen order.
        val pendingTransactions = folderRepository.i()
        // Keys are compared case-insensitively
        val filteredPendingTransactions = pendingTransactions
            .mapTo(LinkedHashSet<String>()) { transaction -> transaction.f().lowercase() }

        val orderData = orderRepository.c()
        orderData.forEach { categoryOrder ->
            val transactionId = categoryOrder.e().lowercase()
            // Example: pending key "AbC" is stored as "abc", so an order entry "ABC" matches and
            // is skipped, while "xyz" is passed to orderRepository.b. With no pending keys, every
            // entry is passed to it.
            val actualPending = transactionId in filteredPendingTransactions
            if (!actualPending) {
                orderRepository.b(categoryOrder)
            }
        }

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

}
