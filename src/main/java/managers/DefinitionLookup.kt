package managers

import com.velmerel.managers.PastQuotesManager
import com.velmerel.model.UserQuote

/** The words (with their definitions) the user has been shown in the feed. */
object DefinitionLookup {

    /**
     * Records the word given in its stored text form among the past words (PastQuotesManager),
     * dated now, where the past-words list reads it.
     */
    fun save(quote: String) {
        PastQuotesManager.addPastQuote(UserQuote.fromRenderQuoteFormat(quote))
    }
}
