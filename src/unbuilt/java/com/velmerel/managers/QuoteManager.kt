package com.velmerel.managers

import app.model.WordDetails
import com.velmerel.model.UserQuote

/** Word information and the text of stored quotes, for the feed page and notification intents. */
object QuoteManager {

    /** The word information the content holds for [quote]; null when it holds none. */
    fun findDetails(quote: UserQuote): WordDetails? =
        WordInformationManager.findWordInformation(quote).takeIf { it != WordDetails() }

    fun extractQuoteText(quote: String?): String? = com.velmerel.managers.extractQuoteText(quote)
}
