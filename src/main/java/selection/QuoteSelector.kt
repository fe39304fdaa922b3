package selection

import com.velmerel.model.UserQuote

/**
 * Orders a pool of quotes for notifications by the reading history: quotes never read come first,
 * in pool order, then the read ones, the longest-ago read first, so the next notification shows
 * the least recently seen quote.
 */
class QuoteSelector {
    /** [history] holds the read texts, oldest first, as QuoteHistory gives them. */
    fun select(quotes: List<UserQuote>, history: List<String>): List<UserQuote> {
        val lastRead = HashMap<String, Int>()
        history.forEachIndexed { index, text -> lastRead[text] = index }
        val (read, unread) = quotes.partition { it.quote in lastRead }
        return unread + read.sortedBy { lastRead.getValue(it.quote) }
    }
}
