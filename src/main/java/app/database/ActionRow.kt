package app.database

/**
 * A quote with its action counts, as QuoteDao.getRecentActions reads it from quote_actions.
 */
data class ActionRow(
    val quoteId: String,
    val quote: String,
    val createdAt: Long,
    val shareCount: Long,
    val readCount: Int
)

/**
 * The same record as UserQuoteRepository builds it from a single quote_actions row.
 */
typealias QuoteActionInfo = ActionRow

/**
 * The same record as QuoteActionsManager hands it to its callers.
 */
typealias ReadQuoteRecord = ActionRow
