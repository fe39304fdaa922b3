package sync

import app.data.UserOwnQuoteDao
import com.velmerel.model.UserQuote
import entity.UserOwnQuoteEntity
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID
import session.SessionManager

/**
 * A signed-in user's own quotes: kept in the account's own-quotes table (user_own_quotes) and
 * queued for the server through [api]. A quote is found by its text, the way the own-quotes list
 * tells quotes apart.
 */
class SyncRepository(
    private val ownQuotes: UserOwnQuoteDao,
    private val api: PendingOperationSyncer
) {

    /**
     * Stores the quote as "pending" and queues its creation. A quote already stored with the same
     * text keeps its id; otherwise the quote's own id is used when it is a UUID, else a new one.
     */
    fun add(userQuote: UserQuote) {
        val id = ownQuotes.findByText(userQuote.quote)?.id
            ?: userQuote.id.toUuidOrNull()
            ?: UUID.randomUUID()
        ownQuotes.insert(
            UserOwnQuoteEntity(
                id = id,
                text = userQuote.quote,
                createdAt = createdAt(userQuote.date),
                syncStatus = "pending",
                userId = SessionManager.currentUserId() ?: 0
            )
        )
        api.createPersonalQuote(userQuote.copy(id = id.toString()))
    }

    fun count(): Int = ownQuotes.count()

    fun contains(userQuote: UserQuote): Boolean = ownQuotes.findByText(userQuote.quote) != null

    /** Every stored own quote, oldest first, with its id and creation time. */
    suspend fun pull(): List<UserQuote> = ownQuotes.getAll().map { entity ->
        UserQuote(
            quote = entity.text,
            id = entity.id.toString(),
            date = entity.createdAt?.toInstant()?.toEpochMilli() ?: 0L
        )
    }

    /** Removes the stored quote with the same text and queues its deletion; no-op when none is stored. */
    fun delete(userQuote: UserQuote) {
        val stored = ownQuotes.findByText(userQuote.quote) ?: return
        ownQuotes.delete(stored.id)
        api.deletePersonalQuote(userQuote.copy(id = stored.id.toString()))
    }

    private fun String.toUuidOrNull(): UUID? =
        try {
            UUID.fromString(this)
        } catch (e: IllegalArgumentException) {
            null
        }

    private fun createdAt(date: Long): OffsetDateTime =
        if (date > 0L) OffsetDateTime.ofInstant(Instant.ofEpochMilli(date), ZoneOffset.UTC)
        else OffsetDateTime.now(ZoneOffset.UTC)
}
