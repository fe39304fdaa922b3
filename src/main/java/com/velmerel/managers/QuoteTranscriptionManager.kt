/*
 * Looks up pronunciation transcriptions for quotes and words in a ContentRepository that is
 * fetched once from ServiceLocator. With the language config enabled, lookups use the quote text
 * cleaned of ad markers; otherwise they use the fallback word.
 */
package com.velmerel.managers

import app.model.misc.Transcription
import com.velmerel.model.UserQuote
import app.quotes.ContentRepository
import language.LanguageConfig

object QuoteTranscriptionManager {
    @Volatile
    private var contentRepository: ContentRepository? = null

    private fun getRepository(): ContentRepository =
        contentRepository ?: run {
            // The cast throws if the service is missing, because a null value cannot be cast to
            // the non-null type.
            val repo = ServiceLocator.services[ContentRepository::class]?.value as ContentRepository
            contentRepository = repo
            repo
        }

    private fun findTranscription(quote: UserQuote): Transcription? {
        // Removes the "SHOW AD #" marker and everything from the first '@' onward: "SHOW AD #hello
        // @x" becomes "hello".
        val query = quote.quote
            .replace("SHOW AD #", "")
            .substringBefore('@')
            .trim()
        if (query.isEmpty()) return null
        return getRepository().getTranscription(quote.id, query)
    }

    fun getTranscription(quote: UserQuote): String? = getRepository().getQuoteTranscription(quote.id)

    fun getWordTranscription(word: String): String? = getRepository().getWordTranscription(word)?.ipa

    fun resolveTranscription(quote: UserQuote, fallback: String?): String? {
        if (!LanguageConfig.isEnabled()) return fallback?.let { getWordTranscription(it) }
        val match = findTranscription(quote) ?: return null
        // Prefers the respelling over the IPA; unlike formatTranscription, this does not skip
        // blank values.
        return match.respelling ?: match.ipa
    }

    fun resolveFormattedTranscription(quote: UserQuote, fallback: String?): String? {
        if (!LanguageConfig.isEnabled()) {
            return fallback?.let { getRepository().getWordTranscription(it) }?.let { formatTranscription(it) }
        }
        return findTranscription(quote)?.let { formatTranscription(it) }
    }

    // Prefers the trimmed respelling; otherwise wraps the IPA in slashes.
    fun formatTranscription(transcription: Transcription): String? =
        transcription.respelling?.takeIf { it.isNotBlank() }?.trim()
            ?: transcription.ipa?.takeIf { it.isNotBlank() }?.let { "/${it.trim()}/" }
}
