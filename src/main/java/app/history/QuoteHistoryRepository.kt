package app.history

import app.database.QuoteActionEntity
import app.database.QuoteDao
import com.velmerel.ContentDatabaseProvider

/**
 * The quotes' history in the user database: one entry per quote the user has acted on (read,
 * disliked, shared, shown in the widget), with its counts.
 */
class QuoteHistoryRepository(
    private val dao: QuoteDao = ContentDatabaseProvider.getUserDatabase().getUserQuoteDao(),
) {
    /** The entries of those of [quoteIds] that have one, in the order of [quoteIds], each once. */
    fun getEntries(quoteIds: List<String>): List<QuoteActionEntity> =
        quoteIds.distinct().mapNotNull { id -> dao.findActionByQuoteId(id) }
}
