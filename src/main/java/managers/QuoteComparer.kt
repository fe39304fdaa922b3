package managers

import com.velmerel.managers.QuoteActionsManager
import com.velmerel.model.UserQuote

/** Keeps the read history the feed compares new quotes against, so read ones don't come back. */
object QuoteComparer {

    /** Records the quote's text (as read, placeholders filled) as read now. */
    fun log(quote: String) {
        QuoteActionsManager.registerAction(UserQuote(quote), QuoteActionsManager.QuoteAction.Read)
    }
}
