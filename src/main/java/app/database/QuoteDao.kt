/*
 * Room DAO that records reads, dislikes, shares and widget shows of quotes, and reads back the
 * history and counts. Each record call runs in one transaction. First, ensureAction inserts a
 * zeroed quote_actions row when none exists, and IGNORE leaves an existing row alone. Then an
 * UPDATE increments the matching counter, sets its update time and rewrites the stored quote text.
 * This order is needed because, on a quote's first action, the UPDATE would otherwise match no row
 * and the count would be lost. recordRead also writes the quote into past_quotes.
 */
package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Read history (past_quotes) and per-quote action counters (quote_actions) of the user database.
 */
@Dao
abstract class QuoteDao {

    /**
     * Newest first; limit caps how many rows come back.
     */
    @Query("SELECT * FROM past_quotes ORDER BY createdAt DESC LIMIT :limit")
    abstract fun loadRecentQuotes(limit: Int): List<QuoteEntity>

    /**
     * Returns null until the quote has had its first recorded action.
     */
    @Query("SELECT * FROM quote_actions WHERE quoteId = :quoteId")
    abstract fun findActionByQuoteId(quoteId: String): QuoteActionEntity?

    /**
     * A read also puts the quote into the read history, with the same time as the counter.
     */
    @Transaction
    open fun recordRead(quoteId: String, quote: String) {
        // One timestamp is shared by the new row's createdAt, readUpdatedAt and the history entry,
        // so all three agree.
        val now = System.currentTimeMillis()
        ensureAction(quoteId, quote, now)
        // Example: the first read of q1 at 1000 creates the row with read 0, then sets read to 1
        // and readUpdatedAt to 1000. A second read at 2000 only moves read to 2 and readUpdatedAt
        // to 2000, and createdAt stays 1000.
        incrementRead(quoteId, quote, now)
        // past_quotes is keyed by id, so a reread replaces the entry and carries the newer time.
        insertQuotes(QuoteEntity(quoteId, quote, now))
    }

    @Transaction
    open fun recordDislike(quoteId: String, quote: String) {
        // This follows the same ensure-then-increment order as recordRead but writes no history
        // entry.
        val now = System.currentTimeMillis()
        ensureAction(quoteId, quote, now)
        incrementDislike(quoteId, quote, now)
    }

    @Transaction
    open fun recordShare(quoteId: String, quote: String) {
        val now = System.currentTimeMillis()
        ensureAction(quoteId, quote, now)
        incrementShare(quoteId, quote, now)
    }

    /**
     * quote_actions keeps no update time for the widget, only the count.
     */
    @Transaction
    open fun recordWidget(quoteId: String, quote: String) {
        // The time passed here only matters if this is the quote's first action, when it becomes
        // createdAt.
        ensureAction(quoteId, quote, System.currentTimeMillis())
        incrementWidget(quoteId, quote)
    }

    /**
     * The aliases map shared and read onto ActionRow's shareCount and readCount. createdAt is the
     * time of the first action, so a quote that is acted on again does not move up this list.
     */
    @Query(
        "SELECT quoteId, quote, createdAt, shared AS shareCount, read AS readCount " +
            "FROM quote_actions ORDER BY createdAt DESC LIMIT :limit"
    )
    abstract fun getRecentActions(limit: Int): List<ActionRow>

    /**
     * REPLACE on the id means a quote seen again keeps one history row with the newer time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertQuotes(vararg quotes: QuoteEntity)

    /**
     * BETWEEN includes both ends, and a start later than the end matches nothing, giving 0.
     */
    @Query("SELECT COUNT(*) FROM quote_actions WHERE createdAt BETWEEN :start AND :end")
    abstract fun countActionsBetween(start: Long, end: Long): Int?

    @RawQuery
    abstract fun queryQuotesByAction(query: SupportSQLiteQuery): List<QuoteActionEntity>

    /**
     * This empties only the read history; the quote_actions counters stay until deleteAllActions
     * removes them.
     */
    @Query("DELETE FROM past_quotes")
    abstract fun clear()

    @Query("DELETE FROM quote_actions")
    abstract fun deleteAllActions()

    // A quote's first action creates its row with every count at 0; later ones leave it alone.
    protected fun ensureAction(quoteId: String, quote: String, now: Long) {
        // All counts and all three update times start at 0, and createdAt is now.
        insertAction(QuoteActionEntity(quoteId, quote, now, 0, 0, 0L, 0, 0L, 0L, 0L))
    }

    /**
     * IGNORE is what makes ensureAction leave an existing row, and its counts, untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract fun insertAction(action: QuoteActionEntity)

    /**
     * Besides the count and time, this overwrites the stored quote text with the caller's, so the
     * row keeps the latest wording.
     */
    @Query("UPDATE quote_actions SET read = read + 1, readUpdatedAt = :now, quote = :quote WHERE quoteId = :quoteId")
    protected abstract fun incrementRead(quoteId: String, quote: String, now: Long)

    @Query("UPDATE quote_actions SET dislike = dislike + 1, dislikeUpdatedAt = :now, quote = :quote WHERE quoteId = :quoteId")
    protected abstract fun incrementDislike(quoteId: String, quote: String, now: Long)

    @Query("UPDATE quote_actions SET shared = shared + 1, shareUpdatedAt = :now, quote = :quote WHERE quoteId = :quoteId")
    protected abstract fun incrementShare(quoteId: String, quote: String, now: Long)

    /**
     * Only the count and the quote text change here, since there is no widget update time to set.
     */
    @Query("UPDATE quote_actions SET widget = widget + 1, quote = :quote WHERE quoteId = :quoteId")
    protected abstract fun incrementWidget(quoteId: String, quote: String)
}
