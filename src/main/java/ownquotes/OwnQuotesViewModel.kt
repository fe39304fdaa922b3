package ownquotes

import com.velmerel.managers.OwnQuotesManager
import com.velmerel.model.UserQuote
import favorites.QuoteListViewModel

/** The user's own quotes as OwnQuotesManager holds them (the latest first), for the own-quotes screen. */
class OwnQuotesViewModel : QuoteListViewModel() {

    /** Removes [quote] from the store, then shows the list without it. */
    fun remove(quote: UserQuote) = update { OwnQuotesManager.remove(quote) }

    override fun read(): List<UserQuote> = OwnQuotesManager.getAll()
}
