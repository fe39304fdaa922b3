package com.velmerel.managers

import com.velmerel.model.UserQuote

/**
 * The words the user has already read, as QuoteActionsManager records them: the feed leaves them
 * out until [reset] clears the record.
 */
object QuoteHistory {
    /** Forgets every read word. */
    fun reset() = QuoteActionsManager.clearReadQuotes()

    /**
     * The texts of the read words, the longest-ago read first, whichever store holds them (the
     * database store lists the newest first; the preferences store keeps reading order and no
     * dates, which the stable sort leaves as it is).
     */
    fun getHistory(): List<String> = getReadQuotes().sortedBy { it.date }.map { it.quote }

    /** The same texts as [getHistory]. */
    fun getReadQuoteTexts(): List<String> = getHistory()

    /** The read words themselves. */
    fun getReadQuotes(): List<UserQuote> = QuoteActionsManager.getUserQuotes()
}
