package data

import app.data.UserCollectionDao
import app.data.UserMutedWordDao
import app.data.UserOwnQuoteCollectionDao
import app.data.UserOwnQuoteDao
import app.data.UserOwnQuoteFavoriteDao
import app.data.UserQuoteCollectionDao
import app.data.UserQuoteDao
import app.data.UserQuoteFavoriteDao
import app.migration.RepositoryFactory
import com.velmerel.supabase.dao.PendingOperationDao
import entity.CollectionEntity
import entity.PendingOperationEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserOwnQuoteFavoriteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity
import entity.UserQuoteFavoriteEntity
import kotlinx.coroutines.flow.first
import remote.FetchResult
import remote.RemoteQuotes
import remote.RemoteRow
import java.util.UUID

/*
 * The local tables of the user's synced data (ContentDatabaseProvider.getSupabaseDatabase) as the
 * sync worker (SyncPendingOperationsWorker) reads and writes them. The short names (b, d, g, ...)
 * are the worker's: each pair lists the rows already synced with the account and removes one of
 * them, which the worker uses to drop the local copies that no pending change holds.
 */

/** Rows whose change reached the account. */
private const val SYNCED = "synced"

/** The user's collections (user_collections). */
class CollectionRepository(private val dao: UserCollectionDao = RepositoryFactory.collectionDao()) {

    /** Stores the collection, replacing the row with the same id. */
    fun upsert(collection: CollectionEntity) {
        dao.insert(collection)
    }

    fun save(collection: CollectionEntity) {
        dao.insert(collection)
    }

    suspend fun getById(id: Long): CollectionEntity? = dao.findById(id)

    suspend fun findById(id: Long): CollectionEntity? = dao.findById(id)

    suspend fun update(collection: CollectionEntity) = dao.update(collection)

    fun delete(collection: CollectionEntity) = dao.delete(collection.id)

    /** The synced collections. */
    suspend fun d(): List<CollectionEntity> = dao.findBySyncStatus(SYNCED)

    fun b(collection: CollectionEntity) = dao.delete(collection.id)
}

/** The saved quotes (user_quotes_v2). */
class OrderRepository(private val dao: UserQuoteDao = RepositoryFactory.quotesV2Source()) {

    fun upsert(quote: UserQuoteEntity) = dao.upsert(quote)

    /** The synced saved quotes. */
    suspend fun c(): List<UserQuoteEntity> = dao.findBySyncStatus(SYNCED)

    suspend fun b(quote: UserQuoteEntity) = dao.deleteById(quote.id)
}

/** The quotes the user wrote (user_own_quotes). */
class MediaSyncer(private val dao: UserOwnQuoteDao = RepositoryFactory.ownQuotesSource()) {

    /** The synced own quotes. */
    suspend fun d(): List<UserOwnQuoteEntity> = dao.findBySyncStatus(SYNCED)

    fun b(quote: UserOwnQuoteEntity) = dao.delete(quote.id)
}

/** The saved quotes marked favorite (user_quote_favorites_v2), and the queue of pending changes. */
class FavoriteRepository(
    private val dao: UserQuoteFavoriteDao = RepositoryFactory.quoteFavoriteDao(),
    private val pendingOperations: PendingOperationDao = RepositoryFactory.pendingOperationDao()
) {

    fun upsert(favorite: UserQuoteFavoriteEntity) {
        dao.insert(favorite)
    }

    suspend fun findByQuoteId(quoteId: String): UserQuoteFavoriteEntity? = dao.findByQuoteId(quoteId)

    suspend fun updateFavorite(favorite: UserQuoteFavoriteEntity) = dao.update(favorite)

    /** The changes still waiting to be sent. */
    suspend fun i(): List<PendingOperationEntity> = pendingOperations.observeAll().first()

    /** The synced favorites. */
    suspend fun b(): List<UserQuoteFavoriteEntity> = dao.findBySyncStatus(SYNCED)

    fun g(favorite: UserQuoteFavoriteEntity) = dao.deleteByQuoteId(favorite.quoteId)
}

/** The own quotes marked favorite (user_own_quote_favorites). */
class AttachmentRepository(private val dao: UserOwnQuoteFavoriteDao = RepositoryFactory.ownQuoteFavoriteDao()) {

    /** The synced own-quote favorites. */
    suspend fun g(): List<UserOwnQuoteFavoriteEntity> = dao.findBySyncStatus(SYNCED)

    fun h(favorite: UserOwnQuoteFavoriteEntity) = dao.deleteByOwnQuoteId(favorite.ownQuoteId)
}

/** The own quotes marked favorite, by the own quote's id. */
class OwnFavoriteCollectionRepository(private val dao: UserOwnQuoteFavoriteDao = RepositoryFactory.ownQuoteFavoriteDao()) {

    suspend fun findByOwnQuoteId(ownQuoteId: UUID): UserOwnQuoteFavoriteEntity? = dao.findByOwnQuoteId(ownQuoteId)

    suspend fun updateFavorite(favorite: UserOwnQuoteFavoriteEntity) = dao.update(favorite)
}

/**
 * Links of saved quotes to collections (user_quote_collections), and the account's saved quotes
 * ([remote]), which the worker reaches through the same store.
 */
class CollectionRemote2(
    private val dao: UserQuoteCollectionDao = RepositoryFactory.userQuoteCollectionDao(),
    private val remote: RemoteQuotes = RemoteQuotes()
) {

    fun upsert(link: UserQuoteCollectionEntity) {
        dao.insert(link)
    }

    /** The synced links. */
    suspend fun g(): List<UserQuoteCollectionEntity> = dao.findBySyncStatus(SYNCED)

    suspend fun f(link: UserQuoteCollectionEntity) = dao.deleteById(link.id)

    /** The account's saved quote with this id; null when it has none. */
    fun findById(id: String): UserQuoteEntity? = remote.findById(id)

    fun createQuote(quote: UserQuoteEntity): RemoteRow = remote.createQuote(quote)

    fun fetch(): FetchResult<UserQuoteEntity> = remote.fetch()
}

/** Links of the user's own quotes to collections (user_own_quote_collections). */
class OwnQuoteCollectionLinkDao(private val dao: UserOwnQuoteCollectionDao = RepositoryFactory.ownQuoteCollectionDao()) {

    fun insert(link: UserOwnQuoteCollectionEntity) {
        dao.insert(link)
    }

    suspend fun getByUserOwnQuoteId(ownQuoteId: UUID): UserOwnQuoteCollectionEntity? = dao.getByUserOwnQuoteId(ownQuoteId)

    suspend fun update(link: UserOwnQuoteCollectionEntity) = dao.update(link)

    /** Moves the own-quote links of collection [fromCollectionId] to [toCollectionId]. */
    suspend fun updateCollectionLinks(fromCollectionId: Long, toCollectionId: Long) =
        dao.moveToCollection(fromCollectionId, toCollectionId)

    /** The synced links. */
    suspend fun h(): List<UserOwnQuoteCollectionEntity> = dao.findBySyncStatus(SYNCED)

    suspend fun i(link: UserOwnQuoteCollectionEntity) = dao.deleteById(link.id)
}

/** The words and authors the user muted (user_muted_words). */
class CollectionLinkDao(private val dao: UserMutedWordDao = RepositoryFactory.userMutedWordDao()) {

    /** The synced muted entries. */
    suspend fun h(): List<UserMutedWordEntity> = dao.findBySyncStatus(SYNCED)

    fun f(mutedWord: UserMutedWordEntity) = dao.delete(mutedWord.id)
}

/** The muted entries by id, for the worker's sync status updates. */
class MutedWordRepository(private val dao: UserMutedWordDao = RepositoryFactory.userMutedWordDao()) {

    suspend fun findById(id: UUID): UserMutedWordEntity? = dao.findById(id)

    suspend fun updateMutedWord(mutedWord: UserMutedWordEntity) = dao.update(mutedWord)
}

/**
 * Moves saved-quote links from a collection's local id to the id the account gave it, once the
 * collection was created there.
 */
class CollectionIdMap(private val dao: UserQuoteCollectionDao = RepositoryFactory.userQuoteCollectionDao()) {

    suspend fun relinkCollection(localCollectionId: Long, remoteCollectionId: Long) =
        dao.moveToCollection(localCollectionId, remoteCollectionId)
}
