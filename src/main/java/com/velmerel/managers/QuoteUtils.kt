/*
 * Turns stored user quotes into parsed Quote objects and into AnnotatedQuote wrappers that carry
 * saved and in-collection flags. It also enriches annotated lists with a dictionary definition and
 * a language flag, opens collection add and remove pickers, and changes favorites. Parsing flows
 * from toQuote through toRenderQuoteFormat and parseQuote into buildQuote, which splits the text
 * on '@'. Favorite changes refresh every widget unless sendUpdates is false.
 */
package com.velmerel.managers

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.velmerel.Quotes
import com.velmerel.model.Quote
import com.velmerel.model.UserQuote
import helpers.launchForResult
import items.AnnotatedQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.collections.CollectionRepository

/**
 * Renders this quote to its text format and hands that text to parseQuote.
 */
fun UserQuote.toQuote(index: Int = 0, quoteWithYear: Boolean = false): Quote {
    return parseQuote(index, toRenderQuoteFormat(), quoteWithYear)
}

/**
 * The quote parsed from its text, as toQuote() gives it; [syncToFirestore] is the flag of the
 * callers that also sync the quote, which the parse itself doesn't read.
 */
fun UserQuote.toQuote(@Suppress("UNUSED_PARAMETER") syncToFirestore: Boolean): Quote = toQuote()

fun parseQuote(index: Int, txt: String, quoteWithYear: Boolean): Quote {
    Quote()
    return buildQuote(txt)
}

/**
 * Returns the second " @@ "-separated segment, so "a @@ b @@ c" gives "b"; it returns null for
 * null input or text without the separator.
 */
fun extractQuoteText(quote: String?): String? {
    return quote?.split(" @@ ")?.getOrNull(1)
}

// Fields are separated by '@' (word, text, example); the word may carry a "SHOW AD #" prefix
// and a leading date separated by " %% ".
private fun buildQuote(txt: String): Quote {
    // Missing fields default to "", so text with no '@' yields only a word.
    val fields = txt.split("@")
    var word = if (fields.isNotEmpty()) fields[0] else ""
    val text = if (fields.size > 1) fields[1] else ""
    val example = if (fields.size > 2) fields[2] else ""

    // With "SHOW AD #x %% hi@greet@Hi there", only the part between the first and second '#' is
    // kept, giving "x %% hi"; the date step below then gives date "x" and word "hi".
    if (word.contains("SHOW AD #")) {
        word = word.split("#".toRegex()).toTypedArray()[1]
    }

    var date = ""
    // The date is the part before " %% " and is stored untrimmed, while the word is the part after
    // it.
    if (word.contains("%%")) {
        date = word.split(" %% ".toRegex()).toTypedArray()[0]
        word = word.split(" %% ".toRegex()).toTypedArray()[1]
    }

    return Quote().apply {
        this.word = word.trim()
        this.text = text.trim()
        this.example = example.trim()
        this.date = date
    }
}

fun UserQuote.wrapQuote(isSaved: Boolean, isInCollection: Boolean): AnnotatedQuote {
    return AnnotatedQuote(
        quote = this,
        isSaved = isSaved,
        isInCollection = isInCollection
    )
}

suspend fun List<AnnotatedQuote>.annotateQuotes(): List<AnnotatedQuote> {
    val allQuoteIds = map { it.quote.id }
    // Tags for all ids are fetched in one IO call before mapping, and ids with no entry count as
    // untagged.
    val quoteIds = withContext(Dispatchers.IO) { ContentManager.getQuotesById(allQuoteIds) }
    // Quotes tagged with any of these categories get false as the last flag
    val languages = setOf("spanish", "french-words", "german-words")
    return map {
        // The definition is looked up once per quote on the IO dispatcher, using the text before
        // the first " @ ".
        val word = it.quote.quote.split(" @ ").firstOrNull()?.let { content ->
            withContext(Dispatchers.IO) { DictionaryLookup.lookupDefinition(content) }
        }
        val languageMatched: Boolean = (quoteIds[it.quote.id] ?: emptyList()).any { tag ->
            tag in languages
        }
        it.copy(it.quote, it.isSaved, it.isInCollection, word, !languageMatched)
    }
}

fun List<UserQuote>.wrapQuotes(
    isSaved: (() -> Boolean)? = null,
    isInCollection: (() -> Boolean)? = null
): List<AnnotatedQuote> {
    // The lazy wrappers read favorites and collections at most once per call, and not at all when
    // the matching lambda is supplied.
    val cachedSavedQuotes = lazy { savedQuotes() }
    val cachedCollectionQuotes = lazy { allCollectionQuotes() }
    return map {
        AnnotatedQuote(
            quote = it,
            isSaved = isSaved?.invoke() ?: cachedSavedQuotes.value.contains(it),
            isInCollection = isInCollection?.invoke() ?: cachedCollectionQuotes.value.contains(it)
        )
    }
}

private fun savedQuotes(): List<UserQuote> = FavoritesManager.getFavorites()

private fun allCollectionQuotes(): List<UserQuote> {
    // A quote found in several collections appears once; the contains checks in wrapQuotes rely on
    // UserQuote equality.
    return CollectionRepository.getCollections().flatMap { it.quotes() }.distinct()
}

fun launchAddQuotePicker(
    quoteAdd: UserQuote,
    context: Context,
    activityResultLauncher: ActivityResultLauncher<Intent>
) {
    val intent = CollectionRepository.createAddQuoteIntent(context, quoteAdd).putExtra("is_picker", true)
    activityResultLauncher.launchForResult(context, intent)
}

fun launchRemoveQuotePicker(
    quoteRemove: UserQuote,
    context: Context,
    activityResultLauncher: ActivityResultLauncher<Intent>
) {
    val intent = CollectionRepository.createRemoveQuoteIntent(context, quoteRemove).putExtra("is_picker", true)
    activityResultLauncher.launchForResult(context, intent)
}

/**
 * Pass sendUpdates = false to change favorites without refreshing the widgets.
 */
fun addQuote(quoteAdd: UserQuote, sendUpdates: Boolean = true) {
    FavoritesManager.addFavorite(quoteAdd)
    if (sendUpdates) {
        WidgetManager.sendAllWidgetUpdates(Quotes.getApplication())
    }
}

fun removeQuote(quoteRemove: UserQuote, sendUpdates: Boolean = true) {
    FavoritesManager.removeFavorite(quoteRemove)
    if (sendUpdates) {
        WidgetManager.sendAllWidgetUpdates(Quotes.getApplication())
    }
}
