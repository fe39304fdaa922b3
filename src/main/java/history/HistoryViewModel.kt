package history

import com.velmerel.managers.QuoteHistory
import com.velmerel.model.UserQuote
import favorites.QuoteListViewModel

/** The words the user has read, as QuoteHistory records them, the latest read first. */
class HistoryViewModel : QuoteListViewModel() {

    val history get() = quotes

    init {
        load()
    }

    /** Forgets every read word (the feed shows them again), then shows the empty history. */
    fun clear() = update { QuoteHistory.reset() }

    override fun read(): List<UserQuote> = QuoteHistory.getReadQuotes()
}
