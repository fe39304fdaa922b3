package com.velmerel.managers

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.collections.CollectionRepository
import misc.QuoteItem
import app.screen.ActivityTransitionHelper
import com.velmerel.Quotes
import com.velmerel.model.Quote
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun getAllQuotes(): List<UserQuote> = fetchAllQuotes()

fun getCollectionQuotes(): List<UserQuote> = loadCollectionQuotes()

fun launchAddQuotePicker(
    quoteAdd: UserQuote,
    context: Context,
    activityResultLauncher: ActivityResultLauncher<Intent>,
) {
    // The extra flag opens the collection screen as a picker; its result comes back through
    // activityResultLauncher.
    val intent = CollectionRepository.buildAddQuoteIntent(context, quoteAdd)
        .putExtra("is_picker", true)
    ActivityTransitionHelper.launch(activityResultLauncher, context, intent)
}

fun addQuote(quoteAdd: UserQuote, updateWidget: Boolean = true) {
    FavoritesManager.addFavorite(quoteAdd)
    // Widgets are rebuilt from the full quote list after the favorite changes; updateWidget =
    // false leaves them untouched.
    if (updateWidget) WidgetUpdater.updateWidgets(Quotes.getQuotes())
}

suspend fun translateQuoteItems(list: List<QuoteItem>): List<QuoteItem> {
    if ("vocabulary" !in listOf("vocabulary", "zalrovia")) return list
    val quoteIds = list.map { it.quote.id }
    // Categories for every quote are fetched in one call, before mapping, rather than once per
    // item.
    val quoteCategories = withContext(Dispatchers.IO) { CategoryManager2.getQuoteCategories(quoteIds) }
    val nonSelectableCategoryIds = setOf("spanish", "french-words", "german-words")
    return list.map { item ->
        val quote = item.quote.quote.split(" @ ").first()
        val translation = withContext(Dispatchers.IO) {
            QuoteTranscriptionManager.resolveTranscription(item.quote, quote)
        }
        // An item is unselectable only if it has a category in the set above; with no category
        // entry it stays selectable.
        val isSelectable = quoteCategories[item.quote.id]?.none { it in nonSelectableCategoryIds } != false

        item.copy(translation = translation, isSelectable = isSelectable)
    }
}

fun UserQuote.toQuote(today: Int = 0, inCapitals: Boolean = false): Quote = parseQuote(today, toRenderQuoteFormat(), inCapitals)

fun parseQuote(today: Int, txt: String, toUpperCase: Boolean): Quote {
    Quote()
    return parseQuoteFields(txt)
}

/**
 * Returns the second " @@ " segment, e.g. "a @@ b" gives "b"; null if quote is null or has no
 * separator.
 */
fun extractQuoteText(quote: String?): String? =
    quote?.split(" @@ ")?.getOrNull(1)

private fun parseQuoteFields(text: String): Quote {
    val quote = Quote()

    // The segments are word, meaning and example, e.g. "cat@animal@a cat sat"; missing ones become
    // empty, extras are ignored.
    val parts = text.split("@")

    var word = if (parts.isNotEmpty()) parts[0] else ""
    var meaning = if (parts.size > 1) parts[1] else ""
    var example = if (parts.size > 2) parts[2] else ""
    var date = ""

    // Keeps the segment after the first '#', e.g. "SHOW AD #cat" gives "cat".
    if (word.contains("SHOW AD #")) {
        val wordList = word.split("#".toRegex()).toTypedArray()
        word = wordList[1]
    }

    if (word.contains("%%")) {
        // In "x %% cat" the part before " %% " becomes date and the part after becomes word.
        date = word.split(" %% ".toRegex()).toTypedArray()[0]
        word = word.split(" %% ".toRegex()).toTypedArray()[1]
    }

    quote.word = word.trim()
    quote.text = meaning.trim()
    quote.example = example.trim()
    quote.date = date

    return quote
}

fun launchRemoveQuotePicker(
    quoteRemove: UserQuote,
    context: Context,
    activityResultLauncher: ActivityResultLauncher<Intent>,
) {
    val intent = CollectionRepository.buildRemoveQuoteIntent(context, quoteRemove)
        .putExtra("is_picker", true)
    ActivityTransitionHelper.launch(activityResultLauncher, context, intent)
}

fun removeQuote(quoteRemove: UserQuote, updateWidget: Boolean = true) {
    FavoritesManager.removeFavorite(quoteRemove)
    if (updateWidget) WidgetUpdater.updateWidgets(Quotes.getQuotes())
}

fun UserQuote.createQuoteItem(isExcluded: Boolean, isSelected: Boolean): QuoteItem =
    QuoteItem(this, isExcluded, isSelected)

fun List<UserQuote>.toQuoteItems(isExcluded: (() -> Boolean)? = null, isSelected: (() -> Boolean)? = null): List<QuoteItem> {
    // Lazy, so each list loads at most once, and only when its callback is null.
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

/**
 * Quotes in several collections appear once per collection.
 */
private fun loadCollectionQuotes(): List<UserQuote> =
    CollectionRepository.getCollections().flatMap { it.quotes() }.toList()
