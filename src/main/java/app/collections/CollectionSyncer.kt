/*
 * Keeps user collections and their quote links in local tables, and records a matching pending
 * operation for each change so it can be sent later. Writes mark their local rows "pending" and
 * then call the matching pending-operation method. They run inside the database's transaction or
 * execute blocks. Reads take the first emission of the DAO flows and rebuild Collection models by
 * looking up each linked quote. isOwnQuote splits each quote path in two: own quotes use the
 * own-quote link table with UUID ids, and other quotes use the regular link table. Collection ids
 * are strings in the model and are parsed to Long for the tables.
 */
package app.collections

import com.velmerel.managers.OwnQuotesManager as UserQuotesManager
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import app.data.UserCollectionDao
import app.data.UserOwnQuoteCollectionDao
import app.data.UserOwnQuoteDao
import app.data.UserQuoteCollectionDao
import app.data.UserQuoteDao
import data.UserQuoteSource
import entity.CollectionEntity as CollectionRow
import entity.UserOwnQuoteCollectionEntity as OwnQuoteCollectionRow
import entity.UserQuoteCollectionEntity as QuoteCollectionRow
import kotlinx.coroutines.flow.first
import sync.PendingOperationSyncer as PendingUserDataSync
import app.uuid.AccountManager
import app.uuid.SupabaseDaoProvider
import app.uuid.UniqueIdGenerator
import app.uuid.UuidUtils
import java.util.UUID

class CollectionSyncer(
    private val userCollectionDao: UserCollectionDao,
    private val userQuoteCollectionDao: UserQuoteCollectionDao,
    private val userQuoteDao: UserQuoteDao,
    private val userOwnQuoteDao: UserOwnQuoteDao,
    private val userOwnQuoteCollectionDao: UserOwnQuoteCollectionDao,
    private val userQuoteSource: UserQuoteSource,
    private val pendingOperationHelper: PendingUserDataSync
) {

    /**
     * A regular quote that resolveQuote cannot find is skipped: no link row is written and no
     * pending operation is recorded. collection.id must parse as a Long, or toLong throws
     * NumberFormatException.
     */
    private fun insertQuoteIntoCollection(quote: UserQuote, collection: Collection) {
        if (UserQuotesManager.isOwnQuote(quote)) {
            val ownQuote = userQuoteSource.resolveOwnQuote(quote)
            userOwnQuoteCollectionDao.insert(
                OwnQuoteCollectionRow(
                    id = UniqueIdGenerator.nextId(),
                    ownQuoteId = ownQuote.id,
                    collectionId = collection.id.toLong(),
                    syncStatus = "pending"
                )
            )
            pendingOperationHelper.addPersonalQuoteToCollection(quote, collection)
        } else {
            val savedQuote = userQuoteSource.resolveQuote(quote) ?: return
            userQuoteCollectionDao.insert(
                QuoteCollectionRow(
                    id = UniqueIdGenerator.nextId(),
                    quoteId = savedQuote.id,
                    collectionId = collection.id.toLong(),
                    syncStatus = "pending"
                )
            )
            pendingOperationHelper.addQuoteToCollection(quote, collection)
        }
    }

    /**
     * Reads the current link rows from both link tables and looks up each quote. A link whose
     * quote row is missing is dropped by mapNotNull. Regular quotes come first, then own quotes.
     * toEpochSecond()*1000 drops the fraction of a second: epoch second 1700 with any fraction
     * becomes 1700000 ms. A missing timestamp falls back to the current time, so repeated builds
     * can give the same quote different dates.
     */
    private suspend fun buildCollection(entity: CollectionRow): Collection {
        val pendingRemoteQuoteIds = userQuoteCollectionDao.observeQuoteLinks(entity.id).first()
        val pendingRemoteQuoteIdsOwn = userOwnQuoteCollectionDao.observeOwnQuoteLinks(entity.id).first()
        val quotesInCollection =
            pendingRemoteQuoteIds.mapNotNull { row ->
                userQuoteDao.findQuote(row.quoteId)?.let {
                    UserQuote(
                        it.quoteText,
                        id = it.id.toString(),
                        date = it.addedAt?.toEpochSecond()?.times(1000)
                            ?: System.currentTimeMillis()
                    )
                }
            } + pendingRemoteQuoteIdsOwn.mapNotNull { row ->
                userOwnQuoteDao.findOwnQuote(row.ownQuoteId)?.let {
                    UserQuote(
                        it.text,
                        id = it.id.toString(),
                        date = it.createdAt?.toEpochSecond()?.times(1000)
                            ?: System.currentTimeMillis()
                    )
                }
            }

        return Collection(
            id = entity.id.toString(),
            name = entity.name,
            quotes = quotesInCollection,
            createdAt = entity.createdAt?.toEpochSecond()?.times(1000) ?: System.currentTimeMillis()
        )
    }

    /**
     * UUID.fromString throws IllegalArgumentException when an own quote's id is not a UUID. A
     * regular quote's link is deleted by its string id as is.
     */
    private fun deleteQuoteFromCollection(quote: UserQuote, collection: Collection) {
        if (UserQuotesManager.isOwnQuote(quote)) {
            userOwnQuoteCollectionDao.delete(
                ownQuoteId = UUID.fromString(quote.id),
                collectionId = collection.id.toLong()
            )
            pendingOperationHelper.deletePersonalQuoteFromCollection(quote, collection)
        } else {
            userQuoteCollectionDao.deleteQuoteLink(quote.id, collection.id.toLong())
            pendingOperationHelper.deleteQuoteFromCollection(quote, collection)
        }
    }

    /**
     * The local row takes its id from collection.id, while the pending operation receives the
     * entity that the caller built.
     */
    private fun insertCollectionRow(collection: Collection, entity: CollectionRow) {
        userCollectionDao.insertPending(
            id = collection.id,
            name = collection.name,
            status = "pending"
        )
        pendingOperationHelper.createCollection(entity)
    }

    /**
     * Every collection gets a newly generated id, and the model's own id is ignored. userId falls
     * back to 0 when no account id is available.
     */
    fun saveCollections(vararg collections: Collection) {
        collections.forEach { collection ->
            val entity = CollectionRow(
                id = UniqueIdGenerator.nextId(),
                name = collection.name,
                syncStatus = "pending",
                userId = AccountManager.getUserId() ?: 0L
            )

            // Persist
            val id = SupabaseDaoProvider.getSupabaseDatabase().transaction {
                // The row insert and its pending operation are written in the same transaction
                // block, and the block returns the inserted id.
                val insertedId = userCollectionDao.insert(entity)
                pendingOperationHelper.createCollection(entity)
                insertedId
            }

            // Handle linked quotes
            if (collection.quotes.isNotEmpty()) {
                // The quotes are linked after the transaction, using a copy that carries the
                // stored id, because the incoming collection's id is not the one that was saved.
                addQuotesToCollection(
                    collection.quotes.toTypedArray(),
                    collection.copy(id = id.toString())
                )
            }
        }
    }

    fun addQuotesToCollection(
        collectionQuotes: Array<UserQuote>,
        collection: Collection
    ) {
        // Each quote is handled in its own execute block, so the links are not grouped into one
        // transaction.
        collectionQuotes.forEach { quote ->
            SupabaseDaoProvider.getSupabaseDatabase().execute {
                insertQuoteIntoCollection(quote, collection)
            }
        }
    }

    /**
     * Each collection costs two flow reads plus one lookup per link, so the total cost grows with
     * the number of links.
     */
    suspend fun getAllCollections(): List<Collection> {
        val collections = userCollectionDao.observeAll().first()
        return collections.map { buildCollection(it) }
    }

    suspend fun findCollection(predicate: (CollectionRow) -> Boolean): Collection? {
        val collections = userCollectionDao.observeAll().first()
        // The predicate sees the raw rows in the order observeAll emits them, and only the first
        // match is built.
        val collection = collections.firstOrNull(predicate) ?: return null
        return buildCollection(collection)
    }

    suspend fun getCollectionById(collectionId: String): Collection? {
        // A non-numeric id returns null instead of throwing.
        val id = collectionId.toLongOrNull() ?: return null
        val collection = userCollectionDao.findById(id) ?: return null
        return buildCollection(collection)
    }

    suspend fun isQuoteInAnyCollection(quote: UserQuote): Boolean {
        return if (UserQuotesManager.isOwnQuote(quote)) {
            // An own quote whose id is not a valid UUID counts as not being in any collection.
            val ownQuoteId = UuidUtils.parseUuid(quote.id) ?: return false
            userOwnQuoteCollectionDao.observeOwnQuoteCollections(ownQuoteId).first().isNotEmpty()
        } else {
            userQuoteCollectionDao.observeQuoteCollections(quote.id).first().isNotEmpty()
        }
    }

    fun deleteCollections(vararg collections: Collection) {
        // Only the collection row is deleted here, by its Long id; link rows are not touched by
        // this method.
        collections.forEach { collection ->
            userCollectionDao.delete(collection.id.toLong())
            pendingOperationHelper.deleteCollection(collection)
        }
    }

    fun removeQuotesFromCollection(
        collectionQuotes: Array<UserQuote>,
        collection: Collection
    ) {
        // Like adding quotes, each removal runs in its own execute block.
        collectionQuotes.forEach { quote ->
            SupabaseDaoProvider.getSupabaseDatabase().execute {
                deleteQuoteFromCollection(quote, collection)
            }
        }
    }

    /**
     * Unlike saveCollections, this keeps the caller's id, which must parse as a Long, and it links
     * no quotes.
     */
    fun createCollections(vararg collections: Collection) {
        collections.forEach { collection ->
            val entity = CollectionRow(
                id = collection.id.toLong(),
                name = collection.name,
                syncStatus = "pending",
                userId = AccountManager.getUserId() ?: 0L,
            )
            SupabaseDaoProvider.getSupabaseDatabase().execute {
                insertCollectionRow(collection, entity)
            }
        }
    }
}
