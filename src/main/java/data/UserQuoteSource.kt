package data

import app.data.UserOwnQuoteDao
import app.data.UserQuoteDao
import com.velmerel.model.UserQuote
import entity.UserOwnQuoteEntity
import entity.UserQuoteEntity
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID
import kotlinx.coroutines.runBlocking
import repository.DatabaseFavoritesRepo
import session.SessionManager
import sync.PendingOperationSyncer

/**
 * The account's rows of the quotes that a signed-in user's collections link (CollectionSyncer): an
 * app quote is the account's saved quote with its id (user_quotes_v2), saved as "pending" and its
 * creation queued through [sync] when the account has none yet; an own quote is the account's own
 * quote with its text (user_own_quotes).
 */
class UserQuoteSource(
    private val quotes: UserQuoteDao,
    private val ownQuotes: UserOwnQuoteDao,
    private val sync: PendingOperationSyncer
) {

    /** The own quote's row; IllegalArgumentException when the account holds no own quote with its text. */
    fun resolveOwnQuote(quote: UserQuote): UserOwnQuoteEntity =
        requireNotNull(ownQuotes.findByText(quote.quote)) { "No own quote \"${quote.quote}\"" }

    /** The app quote's saved row, first saved and queued when there is none; null for a quote with no id or text. */
    fun resolveQuote(quote: UserQuote): UserQuoteEntity? {
        if (quote.id.isEmpty() || quote.quote.isBlank()) return null
        runBlocking { quotes.findQuote(quote.id) }?.let { return it }
        // Stored with each placeholder written as "*[value]*", as the saved favorites are.
        val stored = quote.copy(quote = DatabaseFavoritesRepo.storedText(quote), placeholder = emptyList())
        val entity = UserQuoteEntity(
            id = quote.id,
            quoteId = UUID.fromString(quote.idQuote()),
            quoteText = stored.quote,
            addedAt = OffsetDateTime.now(ZoneOffset.UTC),
            syncStatus = "pending",
            userId = SessionManager.currentUserId() ?: 0
        )
        quotes.upsert(entity)
        sync.createQuote(stored)
        return entity
    }
}
