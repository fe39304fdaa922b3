/*
 * Wraps QuoteDao to convert between Room rows and UserQuote objects and to record per-quote
 * actions. Actions come in as QuoteActionsManager.QuoteAction values and are sent to a matching
 * DAO call. Lookups build a raw SQL string against quote_actions whose filter and sort column
 * depend on the action, and return quote ids.
 */
package app.quotes2

import androidx.sqlite.db.SimpleSQLiteQuery
import app.database.ActionRow
import app.database.QuoteActionInfo
import app.database.QuoteDao
import app.database.QuoteEntity
import com.velmerel.managers.QuoteActionsManager
import com.velmerel.model.UserQuote

class UserQuoteRepository(
    private val dao: QuoteDao
) {

    fun loadRecentQuotes(limit: Int): List<UserQuote> {
        // Each row's createdAt becomes the quote date and its id is kept, so later recordAction
        // calls can refer to the same quote.
        return dao.loadRecentQuotes(limit).map { UserQuote(it.quote, date = it.createdAt, id = it.id) }
    }

    fun findActionByQuoteId(quoteId: String): QuoteActionInfo? {
        val quoteActionEntity = dao.findActionByQuoteId(quoteId)
        return quoteActionEntity?.run {
            // Only the id, creation time and read and share counts are copied; the quote text is
            // left empty here.
            QuoteActionInfo(
                quoteId = this.quoteId,
                quote = "",
                createdAt = this.createdAt,
                readCount = this.readCount,
                shareCount = this.shareCount
            )
        }
    }

    fun recordAction(
        userQuote: UserQuote,
        action: QuoteActionsManager.QuoteAction
    ) {
        // Each action passes both the id and the text to its own DAO method.
        when (action) {
            QuoteActionsManager.QuoteAction.Read -> dao.recordRead(userQuote.id, userQuote.quote)
            QuoteActionsManager.QuoteAction.Dislike -> dao.recordDislike(userQuote.id, userQuote.quote)
            QuoteActionsManager.QuoteAction.Share -> dao.recordShare(userQuote.id, userQuote.quote)
            QuoteActionsManager.QuoteAction.Widget -> dao.recordWidget(userQuote.id, userQuote.quote)
        }
    }

    fun getRecentActions(limit: Int): List<ActionRow> = dao.getRecentActions(limit)

    fun insertQuotes(vararg userQuote: UserQuote) {
        // The quote's date is written as the entity's createdAt, which is the reverse of the
        // mapping in loadRecentQuotes.
        val quotes = userQuote.map { QuoteEntity(it.id, it.quote, createdAt = it.date) }.toTypedArray()
        dao.insertQuotes(*quotes)
    }

    fun countActionsBetween(start: Long, end: Long): Int {
        val count = dao.countActionsBetween(start, end)
        // A null count from the DAO is returned as 0.
        return count ?: 0
    }

    fun queryQuotesByAction(action: QuoteActionsManager.QuoteAction, limit: Int): List<String> {
        val actionCondition = when (action) {
            QuoteActionsManager.QuoteAction.Read -> "read > 0"
            QuoteActionsManager.QuoteAction.Dislike -> "dislike > 0"
            QuoteActionsManager.QuoteAction.Share -> "shared > 0"
            QuoteActionsManager.QuoteAction.Widget -> "widget > 0"
        }
        // Read and Widget (which keeps no update time) are ordered by creation time, while Dislike
        // and Share are ordered by their own update timestamps.
        val orderByColumn = when (action) {
            QuoteActionsManager.QuoteAction.Dislike -> "dislikeUpdatedAt"
            QuoteActionsManager.QuoteAction.Share -> "shareUpdatedAt"
            else -> "createdAt"
        }
        // For Share with limit 10 this builds "SELECT * FROM quote_actions WHERE shared > 0 ORDER
        // BY shareUpdatedAt DESC LIMIT 10". Every interpolated part is a fixed string chosen above
        // or an Int.
        val sqlString = """
                SELECT * FROM quote_actions 
                WHERE $actionCondition 
                ORDER BY $orderByColumn DESC 
                LIMIT $limit
            """.trimIndent()

        val sqLiteQuery = SimpleSQLiteQuery(sqlString)
        // Only each row's quoteId is returned, not the quote text.
        return dao.queryQuotesByAction(sqLiteQuery).map { it.quoteId }
    }

    fun clear() {
        dao.clear()
    }

    fun deleteAllActions() {
        dao.deleteAllActions()
    }

}
