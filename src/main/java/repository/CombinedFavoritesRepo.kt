package repository

import app.data.UserOwnQuoteFavoriteDao
import app.data.UserQuoteDao
import app.data.UserQuoteFavoriteDao
import app.database.FavoriteQuoteEntity
import cache.CacheStore
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.model.UserQuote
import com.velmerel.supabase.dao.PendingOperationDao
import entity.UserOwnQuoteFavoriteEntity
import entity.UserQuoteEntity
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import sync.PendingOperationSyncer
import sync.SyncStore

/**
 * The favorites of a signed-in user, kept in the account's tables and queued for the server. It
 * combines the favorite marks on the app's quotes (user_quote_favorites_v2, with the quotes in
 * user_quotes_v2) and those on the quotes the user wrote (user_own_quote_favorites). A quote is
 * taken as the user's own when the own-quotes list holds it and its id is a UUID, as own quotes'
 * ids are.
 */
class CombinedFavoritesRepo(
    private val favorites: UserQuoteFavoriteDao,
    private val quotes: UserQuoteDao,
    syncSource: PendingOperationDao,
    private val ownFavorites: UserOwnQuoteFavoriteDao,
    private val syncStore: SyncStore,
    private val cache: CacheStore
) {

    // One write at a time, so a mark and its removal are queued in the order they were made.
    private val ownFavoriteSync = PendingOperationSyncer(
        PendingOperationRepository(syncSource, CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)))
    )

    fun add(userQuote: UserQuote) {
        val ownId = ownQuoteId(userQuote)
        if (ownId != null) {
            ownFavorites.insert(UserOwnQuoteFavoriteEntity(ownQuoteId = ownId, syncStatus = "pending"))
            ownFavoriteSync.createFavoritePersonalQuote(userQuote.copy(id = ownId.toString()))
        } else {
            val rowId = rowId(userQuote)
            syncStore.saveFavorite(userQuote, rowId)
            cache.add(rowId)
        }
    }

    fun remove(userQuote: UserQuote) {
        val ownId = ownQuoteId(userQuote)
        if (ownId != null) {
            ownFavorites.deleteByOwnQuoteId(ownId)
            ownFavoriteSync.deleteFavoritePersonalQuote(userQuote.copy(id = ownId.toString()))
        } else {
            val rowId = rowId(userQuote)
            cache.remove(rowId)
            syncStore.removeFavorite(userQuote, rowId)
        }
    }

    fun contains(userQuote: UserQuote): Boolean {
        val ownId = ownQuoteId(userQuote)
        return if (ownId != null) ownId in ownFavorites.ownQuoteIds() else cache.contains(rowId(userQuote))
    }

    fun count(): Int = favorites.count() + ownFavorites.count()

    /** The favorite app quotes in the order they were marked, then the favorite own quotes. */
    fun getAll(): List<UserQuote> {
        val ids = favorites.quoteIds()
        // Read in chunks so a long list stays under SQLite's limit of bound values.
        val rows = ids.chunked(MAX_IDS_PER_QUERY).flatMap { quotes.findAll(it) }.associateBy { it.id }
        val quoteFavorites = ids.mapNotNull { id -> rows[id]?.let { toUserQuote(it) } }

        val ownIds = ownFavorites.ownQuoteIds().map { it.toString() }
        if (ownIds.isEmpty()) return quoteFavorites
        val ownQuotes = OwnQuotesManager.getAll().associateBy { it.id }
        return quoteFavorites + ownIds.mapNotNull { ownQuotes[it] }
    }

    private fun ownQuoteId(userQuote: UserQuote): UUID? {
        val id = try {
            UUID.fromString(userQuote.id)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return id.takeIf { OwnQuotesManager.contains(userQuote) }
    }

    /** The id a favorite app quote is saved under: its UUID form, as the account's tables key quotes. */
    private fun rowId(userQuote: UserQuote): String = userQuote.idQuote()

    private fun toUserQuote(entity: UserQuoteEntity): UserQuote =
        DatabaseFavoritesRepo.toUserQuote(
            FavoriteQuoteEntity(
                id = entity.id,
                quote = entity.quoteText,
                createdAt = entity.addedAt?.toInstant()?.toEpochMilli() ?: 0L,
                source = null
            )
        )

    private companion object {
        const val MAX_IDS_PER_QUERY = 500
    }
}
