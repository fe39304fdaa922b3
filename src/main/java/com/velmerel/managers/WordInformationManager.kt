/*
 * Finds the word details for a saved quote. It looks first by the quote's id through the content
 * repository's summary lookup, then falls back to a detail lookup on the word text. It never
 * returns null: a missing match yields an empty WordDetails. The repository comes from
 * ServiceLocator once, on first use, so ServiceLocator.initialize must have run before the first
 * call.
 */
package com.velmerel.managers

import com.velmerel.model.UserQuote
import app.quotes.ContentRepository
import app.screen.Logger
import helpers.fastLazy
import app.model.WordDetails

object WordInformationManager {
    fun findWordInformation(userQuote: UserQuote): WordDetails {
        // An empty id skips the summary lookup entirely and goes straight to the word fallback.
        val searchById = userQuote.id.isNotEmpty()
        if (searchById) {
            // A null summary falls through to the word lookup below instead of returning.
            getContentRepository().getQuoteSummary(userQuote.id)?.let {
                Logger.debug("WordInformationManager", "Found by quoteId: ${userQuote.id}")
                Logger.debug("WordInformationManager", "Synonyms -> ${it.synonyms}")
                Logger.debug("WordInformationManager", "Examples -> ${it.examples}")
                Logger.debug("WordInformationManager", "Antonyms -> ${it.antonyms}")
                Logger.debug("WordInformationManager", "Etymology -> ${it.etymology}")
                return it
            }
        }
        // Keeps the text before the first " @ ", so "serendipity @ noun" searches "serendipity",
        // and a quote without the separator searches its whole text.
        val word = userQuote.quote
            .split(" @ ")
            .firstOrNull() ?: return WordDetails()
        val wordData = getContentRepository().getQuoteDetail(word)
        Logger.debug("WordInformationManager", "Found by word (fallback): $word")
        Logger.debug("WordInformationManager", "Synonyms -> ${wordData?.synonyms}")
        Logger.debug("WordInformationManager", "Examples -> ${wordData?.examples}")
        Logger.debug("WordInformationManager", "Antonyms -> ${wordData?.antonyms}")
        Logger.debug("WordInformationManager", "Etymology -> ${wordData?.etymology}")
        return wordData ?: WordDetails()
    }

    private fun lookupContentRepository(): ContentRepository =
        ServiceLocator.services[ContentRepository::class]?.value as ContentRepository

    /**
     * The ServiceLocator lookup runs inside fastLazy and every getContentRepository call reads
     * this one delegate, so a later re-initialize of ServiceLocator does not change the repository
     * used here.
     */
    private val contentRepositoryDelegate: Lazy<ContentRepository> = fastLazy { lookupContentRepository() }

    private fun getContentRepository(): ContentRepository {
        return contentRepositoryDelegate.value
    }
}
