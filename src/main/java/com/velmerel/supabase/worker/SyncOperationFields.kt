package com.velmerel.supabase.worker

import com.velmerel.supabase.database.SupabaseDatabase
import data.UserDao
import entity.PendingOperationEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserOwnQuoteFavoriteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity
import entity.UserQuoteFavoriteEntity
import java.util.UUID

/*
 * The fields of the synced-data rows by the names SyncPendingOperationsWorker reads them under.
 */

/** The operation's type (CREATE, UPDATE, DELETE). */
internal val PendingOperationEntity.type: String
    get() = operationType

internal val PendingOperationEntity.operation: String
    get() = operationType

/** The id of the record the operation is about. */
internal val PendingOperationEntity.recordId: String?
    get() = entityId

/** The key of the record a pending operation holds (its entity id; empty when it has none). */
internal fun PendingOperationEntity.f(): String = entityId ?: ""

/** The saved quote's key, as pending operations name it. */
internal fun UserQuoteEntity.e(): String = id

internal val UserQuoteEntity.localId: String
    get() = id

internal val UserQuoteCollectionEntity.userQuoteId: String
    get() = quoteId

/** The id of the saved quote the favorite marks. */
internal val UserQuoteFavoriteEntity.userQuoteId: String
    get() = quoteId

internal val UserOwnQuoteCollectionEntity.userOwnQuoteId: UUID
    get() = ownQuoteId

internal val UserOwnQuoteFavoriteEntity.userOwnQuoteId: UUID
    get() = ownQuoteId

/** The own quote's id. */
internal fun UserOwnQuoteEntity.userQuoteId(): UUID = id

/** The id of the own quote the favorite marks. */
internal fun UserOwnQuoteFavoriteEntity.userQuoteId(): UUID = ownQuoteId

/** The id of the own quote the link holds. */
internal fun UserOwnQuoteCollectionEntity.quoteId(): UUID = ownQuoteId

/** The account's app record (premium and trial dates) kept on this device. */
internal val SupabaseDatabase.streakRepository: UserDao
    get() = userDao()
