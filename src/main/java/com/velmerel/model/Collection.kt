package com.velmerel.model

import androidx.annotation.Keep

/**
 * A named list of quotes the user keeps. Stored as JSON (Gson), so every field has a default.
 */
@Keep
data class Collection(
    val id: String = "",
    val name: String = "",
    val quotes: List<UserQuote> = emptyList(),
    val createdAt: Long = 0L
) {
    fun quotes(): List<UserQuote> = quotes

    /** How many quotes the collection holds. */
    fun count(): Int = quotes.size

    fun containsQuote(quote: UserQuote): Boolean = quotes.contains(quote)

    /** A copy holding the quote as well; a quote already held is not added twice. */
    fun plusQuote(quote: UserQuote): Collection =
        if (containsQuote(quote)) this else copy(quotes = quotes + quote)

    /** A copy without the quote (every entry equal to it). */
    fun remove(quote: UserQuote): Collection = copy(quotes = quotes.filterNot { it == quote })

    /** [plusQuote] for a quote given in its stored text form (UserQuote.toRenderQuoteFormat). */
    fun plusQuote(quote: String): Collection = plusQuote(UserQuote.fromRenderQuoteFormat(quote))

    /** [remove] for a quote given in its stored text form (UserQuote.toRenderQuoteFormat). */
    fun remove(quote: String): Collection = remove(UserQuote.fromRenderQuoteFormat(quote))
}
