package picker

import com.velmerel.model.UserQuote

/** Draws quotes at random from [quotes], each at most once. */
class QuotePicker(quotes: List<UserQuote>) {
    private val left = quotes.distinct().shuffled().toMutableList()

    fun pick(count: Int): List<UserQuote> {
        val picked = left.take(count.coerceAtLeast(0))
        left.removeAll(picked.toSet())
        return picked
    }
}
