package com.velmerel.managers

import app.quotes.ContentRepository
import com.velmerel.ContentDatabaseProvider
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A quote as the word lookup takes it: its content [id] and [word]; [fetchPronunciation] and
 * [publish] ask for its recording and for publishing it, which the device's content doesn't serve.
 * The lookup fills [pronunciation].
 */
data class RemoteQuote(
    val id: String,
    val word: String,
    val fetchPronunciation: Boolean,
    val publish: Boolean,
    val pronunciation: String? = null,
)

/** The lookup's request for [quote]. */
fun toRemoteQuote(quote: UserQuote, fetchPronunciation: Boolean, publish: Boolean): RemoteQuote =
    RemoteQuote(quote.id, quote.toQuote().word, fetchPronunciation, publish)

/**
 * Each of [quotes] with its pronunciation: the IPA that the installed content holds for its entry
 * (ContentRepository.getQuoteTranscription), none where the content has none.
 */
suspend fun fetchRemote(quotes: List<RemoteQuote>): List<RemoteQuote> = withContext(Dispatchers.IO) {
    val context = ServiceLocator.appContext
    val content = ContentRepository(context, ContentDatabaseProvider.getContentDatabase())
    quotes.map { it.copy(pronunciation = content.getQuoteTranscription(it.id)) }
}
