package com.velmerel.managers

import com.velmerel.model.UserQuote

/**
 * Records what the user did with a quote. A read quote goes to the past (read) quotes that
 * ReadStatusManager and the feed read back.
 */
object InteractionsManager {

    enum class Type { Read }

    fun save(quote: UserQuote, type: Type) {
        when (type) {
            Type.Read -> PastQuotesManager.addPastQuote(quote)
        }
    }
}
