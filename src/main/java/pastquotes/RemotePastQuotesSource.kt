package pastquotes

import app.database.QuoteEntity
import com.velmerel.ContentDatabaseProvider
import com.velmerel.model.UserQuote

/**
 * The quotes the user has seen, kept in the user database's past_quotes table (the store
 * PastQuotesManager uses when past quotes are not kept in preferences), the most recent first.
 * A quote without an id is keyed by its text, so seeing it again updates its date.
 */
class RemotePastQuotesSource(private val userId: String?) {

    private val dao get() = ContentDatabaseProvider.getUserDatabase().getUserQuoteDao()

    fun add(quote: UserQuote) {
        val key = quote.id.ifEmpty { "text:${quote.quote}" }
        dao.insertQuotes(QuoteEntity(key, quote.quote, quote.date))
    }

    fun getAll(): List<UserQuote> =
        dao.loadRecentQuotes(Int.MAX_VALUE).map { entity ->
            UserQuote(
                quote = entity.quote,
                id = if (entity.id.startsWith("text:")) "" else entity.id,
                date = entity.createdAt,
                userId = userId,
            )
        }
}
