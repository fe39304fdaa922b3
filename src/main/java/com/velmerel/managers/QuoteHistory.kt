package com.velmerel.managers

import com.velmerel.model.UserQuote

/**
 * The words the user has already read, as QuoteActionsManager records them: the feed leaves them
 * out until [reset] clears the record.
 */
object QuoteHistory {
    /** Forgets every read word. */
    fun reset() = QuoteActionsManager.clearReadQuotes()

    /** The texts of the read words, in the order they are stored. */
    fun getHistory(): List<String> = QuoteActionsManager.getReadQuotes()

    /** The same texts as [getHistory]. */
    fun getReadQuoteTexts(): List<String> = QuoteActionsManager.getReadQuotes()

    /** The read words themselves. */
    fun getReadQuotes(): List<UserQuote> = QuoteActionsManager.getUserQuotes()
}
