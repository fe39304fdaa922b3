package sync

import com.velmerel.model.UserQuote
import datasource.RemoteDao
import datasource.SyncDao
import entity.UserQuoteEntity
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID
import repository.DatabaseFavoritesRepo
import session.SessionManager

/**
 * Writes a signed-in user's favorite quotes to the account: the quote goes into the account's
 * saved quotes ([RemoteDao]) as "pending", and the quote and its favorite mark are queued for the
 * server ([SyncDao]).
 */
class SyncStore(
    private val remote: RemoteDao,
    private val sync: SyncDao
) {

    /**
     * Saves [userQuote] under [rowId] and queues it with its favorite mark. The text is stored
     * with each placeholder written as "*[value]*", the form the favorites stores read back.
     */
    fun saveFavorite(userQuote: UserQuote, rowId: String) {
        val (stored, row) = pendingQuote(userQuote, rowId)
        remote.save(row)
        sync.quoteSaved(stored)
        sync.favoriteAdded(stored)
    }

    /** Queues the removal of the favorite mark of the quote saved under [rowId]. */
    fun removeFavorite(userQuote: UserQuote, rowId: String) {
        sync.favoriteRemoved(userQuote.copy(id = rowId))
    }

    companion object {
        /**
         * [userQuote] as the account saves it under [rowId] (each placeholder written as "*[value]*"),
         * with its "pending" row of the account's saved quotes.
         */
        fun pendingQuote(userQuote: UserQuote, rowId: String): Pair<UserQuote, UserQuoteEntity> {
            val stored = userQuote.copy(
                id = rowId,
                quote = DatabaseFavoritesRepo.storedText(userQuote),
                placeholder = emptyList()
            )
            return stored to UserQuoteEntity(
                id = rowId,
                quoteId = UUID.fromString(userQuote.idQuote()),
                quoteText = stored.quote,
                addedAt = addedAt(userQuote.date),
                syncStatus = "pending",
                userId = SessionManager.currentUserId() ?: 0
            )
        }

        private fun addedAt(date: Long): OffsetDateTime =
            if (date > 0L) OffsetDateTime.ofInstant(Instant.ofEpochMilli(date), ZoneOffset.UTC)
            else OffsetDateTime.now(ZoneOffset.UTC)
    }
}
