package com.velmerel.managers

import com.velmerel.model.Quote
import com.velmerel.model.UserQuote

/**
 * The quote helpers of QuoteUtils.kt under the QuoteUtils name the notification, practice,
 * import and QA callers use.
 */
object QuoteUtils {

    fun toQuote(quote: UserQuote): Quote = quote.toQuote()

    /** The word entry of a quote: its word, text and example fields. */
    fun wordEntry(quote: UserQuote): Quote = quote.toQuote()

    fun parseQuote(indexPageCount: Int, quote: String, translate: Boolean): Quote =
        com.velmerel.managers.parseQuote(indexPageCount, quote, translate)

    fun formatQuote(indexPageCount: Int, quote: String, translate: Boolean): Quote =
        com.velmerel.managers.parseQuote(indexPageCount, quote, translate)

    fun extractQuoteText(quote: String?): String? = com.velmerel.managers.extractQuoteText(quote)

    fun addQuote(quote: UserQuote, sendUpdates: Boolean = true) {
        com.velmerel.managers.addQuote(quote, sendUpdates)
    }

    fun addToFavorites(quote: UserQuote) {
        com.velmerel.managers.addQuote(quote)
    }

    fun removeFromFavorites(quote: UserQuote) {
        removeQuote(quote)
    }
}
