package remote

import entity.CollectionEntity
import entity.UserAppEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserOwnQuoteFavoriteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity
import entity.UserQuoteFavoriteEntity
import java.io.IOException
import java.time.LocalDate
import java.util.UUID

/**
 * The account sync backend's tables, as the sync worker (SyncPendingOperationsWorker) reads and
 * writes them. The backend is not part of this build and no server answers for it, so every write
 * fails with [SyncBackendUnavailableException] and every download comes back as a failed
 * [FetchResult]: the worker then keeps its queued operations and leaves local data as it is.
 */
class SyncBackendUnavailableException(table: String) :
    IOException("The account sync backend is not part of this build (table $table)")

/** One table's download: its rows, or the message of the error that stopped it. */
class FetchResult<out T>(val items: List<T>, val errorMessage: String?) {
    val isSuccess: Boolean
        get() = errorMessage == null

    companion object {
        fun <T> failure(error: Throwable): FetchResult<T> =
            FetchResult(emptyList(), error.message ?: error.javaClass.simpleName)
    }
}

/** A table of the sync backend, by its name there. */
abstract class SyncBackendTable(private val table: String) {
    protected fun unavailable(): Nothing = throw SyncBackendUnavailableException(table)

    protected fun <T> download(): FetchResult<T> = FetchResult.failure(SyncBackendUnavailableException(table))
}

/** The user's collections (user_collection). */
class RemoteCollections : SyncBackendTable("user_collection") {
    /** Creates the collection and returns it with the id the server gave it. */
    fun createCollection(collection: CollectionEntity): CollectionEntity = unavailable()

    fun updateCollection(collection: CollectionEntity): Unit = unavailable()

    fun deleteCollection(id: Long): Unit = unavailable()

    fun fetch(): FetchResult<CollectionEntity> = download()
}

/** The user's saved quotes (user_quote), by their id. */
class RemoteQuotes : SyncBackendTable("user_quote") {
    fun findById(id: String): UserQuoteEntity? = unavailable()

    /** Inserts the quote and returns the row the server stored, by its id. */
    fun createQuote(quote: UserQuoteEntity): RemoteRow = unavailable()

    fun fetch(): FetchResult<UserQuoteEntity> = download()
}

/** A row the server stored, by the id it has there. */
data class RemoteRow(val id: UUID)

/** Links of saved quotes to collections (user_quote_collection). */
class RemoteQuoteCollections : SyncBackendTable("user_quote_collection") {
    fun create(link: UserQuoteCollectionEntity): UserQuoteCollectionEntity = unavailable()

    fun delete(id: String): Unit = unavailable()

    fun fetch(): FetchResult<UserQuoteCollectionEntity> = download()
}

/** Links of the user's own quotes to collections (user_own_quote_collection). */
class RemoteOwnQuoteCollections : SyncBackendTable("user_own_quote_collection") {
    fun insert(link: UserOwnQuoteCollectionEntity): UserOwnQuoteCollectionEntity = unavailable()

    fun remove(id: UUID): Unit = unavailable()

    fun fetch(): FetchResult<UserOwnQuoteCollectionEntity> = download()
}

/** The quotes the user wrote (user_own_quote). */
class RemoteOwnQuotes : SyncBackendTable("user_own_quote") {
    fun fetchById(id: UUID): UserOwnQuoteEntity? = unavailable()

    fun create(quote: UserOwnQuoteEntity): UserOwnQuoteEntity = unavailable()

    fun update(quote: UserOwnQuoteEntity): Unit = unavailable()

    fun deleteById(id: String): Unit = unavailable()

    fun fetch(): FetchResult<UserOwnQuoteEntity> = download()
}

/** The saved quotes the user marked as favorite (user_quote_favorite), by the quote's id. */
class RemoteQuoteFavorites : SyncBackendTable("user_quote_favorite") {
    fun create(userQuoteId: String): UserQuoteFavoriteEntity = unavailable()

    fun delete(userQuoteId: String): Unit = unavailable()

    fun fetch(): FetchResult<UserQuoteFavoriteEntity> = download()
}

/** The own quotes the user marked as favorite (user_own_quote_favorite), by the own quote's id. */
class RemoteOwnQuoteFavorites : SyncBackendTable("user_own_quote_favorite") {
    fun insert(userOwnQuoteId: UUID): UserOwnQuoteFavoriteEntity = unavailable()

    fun remove(userOwnQuoteId: UUID): Unit = unavailable()

    fun fetch(): FetchResult<UserOwnQuoteFavoriteEntity> = download()
}

/** The words and authors the user muted (user_muted_content). */
class RemoteMutedWords : SyncBackendTable("user_muted_content") {
    fun fetchById(id: UUID): UserMutedWordEntity? = unavailable()

    fun create(mutedWord: UserMutedWordEntity): UserMutedWordEntity = unavailable()

    fun update(mutedWord: UserMutedWordEntity): Unit = unavailable()

    fun deleteById(id: String): Unit = unavailable()

    fun fetch(): FetchResult<UserMutedWordEntity> = download()
}

/** The account's app record (user_app): its premium and trial dates. */
class RemoteUserApp : SyncBackendTable("user_app") {
    /** The account's record as the server holds it at [nowMillis]; null when it has none. */
    fun writeSnapshot(userId: Long, nowMillis: Long): UserAppEntity? = unavailable()

    fun writeSubscriptionDates(
        userId: Long,
        nowMillis: Long,
        premiumStart: LocalDate?,
        premiumEnd: LocalDate?,
        trialEnd: LocalDate?
    ): Unit = unavailable()
}

/** The account's app record as the streak sync reads it: its id and its streak JSON. */
data class RemoteUserAppRecord(val id: Long, val streakJson: String?)

/** The streak JSON of the account's app record (user_app). */
class RemoteStreaks : SyncBackendTable("user_app") {
    /** The account's record at [timestamp]; null when it has none. */
    fun fetchUserApp(userId: Long, timestamp: Long): RemoteUserAppRecord? = unavailable()

    fun saveStreaks(userId: Long, timestamp: Long, payload: String): Unit = unavailable()
}
