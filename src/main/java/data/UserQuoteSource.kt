package data

import app.data.UserOwnQuoteDao
import app.data.UserQuoteDao
import com.velmerel.model.UserQuote
import entity.UserOwnQuoteEntity
import entity.UserQuoteEntity
import kotlinx.coroutines.runBlocking
import sync.PendingOperationSyncer
import sync.SyncStore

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
        // Saved as the favorites' quotes are.
        val (stored, row) = SyncStore.pendingQuote(quote, quote.id)
        quotes.upsert(row)
        sync.createQuote(stored)
        return row
    }
}
