/*
 * Turns UserQuote values into QuoteItem lists and adds extra data to them. toQuoteItems marks each
 * quote as excluded or selected, using a caller's callback if one is given, or else checking
 * whether the quote is among the favorites or the collection quotes. translateQuoteItems fills in
 * translation and selectability, running its lookups on the IO dispatcher. QuoteManager adds
 * word-information lookup and quote-text extraction.
 */
package com.velmerel.managers

import app.collections.CollectionRepository
import app.model.WordDetails
import misc.QuoteItem
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun getAllQuotes(): List<UserQuote> = fetchAllQuotes()

fun getCollectionQuotes(): List<UserQuote> = loadCollectionQuotes()

suspend fun translateQuoteItems(list: List<QuoteItem>): List<QuoteItem> {
    if ("vocabulary" !in listOf("vocabulary", "zalrovia")) return list
    val quoteIds = list.map { it.quote.id }
    // Categories for every quote are fetched in one batch, keyed by quote id, before any item is
    // mapped.
    val quoteCategories = withContext(Dispatchers.IO) { CategoryManager2.getQuoteCategories(quoteIds) }
    val nonSelectableCategoryIds = setOf("spanish", "french-words", "german-words")
    return list.map { item ->
        val quote = item.quote.quote.split(" @ ").first()
        val translation = withContext(Dispatchers.IO) {
            QuoteTranscriptionManager.resolveTranscription(item.quote, quote)
        }
        // A quote with no category entry is selectable; otherwise it is selectable only if none of
        // its categories is in the set, so categories [spanish, x] give false.
        val isSelectable = quoteCategories[item.quote.id]?.none { it in nonSelectableCategoryIds } != false

        item.copy(translation = translation, isSelectable = isSelectable)
    }
}

fun UserQuote.createQuoteItem(isExcluded: Boolean, isSelected: Boolean): QuoteItem =
    QuoteItem(this, isExcluded, isSelected)

fun List<UserQuote>.toQuoteItems(isExcluded: (() -> Boolean)? = null, isSelected: (() -> Boolean)? = null): List<QuoteItem> {
    // Lazy, so each list is fetched at most once per call, and only when a callback is missing.
    val favoriteQuotes = lazy { getAllQuotes() }
    val collectionQuotes = lazy { getCollectionQuotes() }

    return map { quote ->
        QuoteItem(
            quote,
            isExcluded?.invoke() ?: favoriteQuotes.value.contains(quote),
            isSelected?.invoke() ?: collectionQuotes.value.contains(quote)
        )
    }
}

private fun fetchAllQuotes(): List<UserQuote> = FavoritesManager.getFavorites()

private fun loadCollectionQuotes(): List<UserQuote> =
    CollectionRepository.getCollections().flatMap { it.quotes() }.toList()

/** Word information and the text of stored quotes, for the feed page and notification intents. */
object QuoteManager {

    /** The word information the content holds for [quote]; null when it holds none. */
    fun findDetails(quote: UserQuote): WordDetails? =
        WordInformationManager.findWordInformation(quote).takeIf { it != WordDetails() }

    // Fully qualified so the call reaches the package-level function rather than recursing into
    // this member.
    fun extractQuoteText(quote: String?): String? = com.velmerel.managers.extractQuoteText(quote)
}
