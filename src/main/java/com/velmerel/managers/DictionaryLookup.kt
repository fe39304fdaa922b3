/*
 * Returns a word's definition by resolving ContentRepository from ServiceLocator on first use,
 * caching it, then reading the definition from its word summary.
 */
package com.velmerel.managers

import com.velmerel.managers.ServiceLocator
import app.quotes.ContentRepository

/**
 * Resolves word definitions via ContentRepository.
 */
object DictionaryLookup {

    @Volatile
    private var cachedRepository: ContentRepository? = null

    private fun getRepository(): ContentRepository {
        return cachedRepository ?: run {
            // A missing or null registration makes this non-nullable cast throw instead of
            // yielding null.
            val repo = ServiceLocator.services[ContentRepository::class]?.value as ContentRepository
            cachedRepository = repo
            repo
        }
    }

    fun lookupDefinition(word: String): String? {
        return getRepository().getWordSummary(word)?.definition
    }
}
