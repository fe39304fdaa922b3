package app.transform

import com.velmerel.model.UserQuote

/**
 * The quotes as the lists show them: each quote's text trimmed, and a quote left without text, or
 * one repeating the id of a quote before it, given as null in its place so callers can drop it.
 */
fun transformQuotes(quotes: Sequence<UserQuote>): Sequence<UserQuote?> {
    val seenIds = HashSet<String>()
    return quotes.map { quote ->
        val text = quote.quote.trim()
        when {
            text.isEmpty() -> null
            quote.id.isNotEmpty() && !seenIds.add(quote.id) -> null
            text == quote.quote -> quote
            else -> quote.copy(quote = text)
        }
    }
}
