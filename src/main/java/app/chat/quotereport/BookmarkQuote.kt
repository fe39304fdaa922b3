package app.chat.quotereport

import app.collections.CollectionRepository
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bookmarks a chat quote in the user's default collection, or takes it out of the collections that
 * hold it when it is bookmarked already.
 */
class BookmarkQuote {

    suspend operator fun invoke(quote: UserQuote): BookmarkResult = withContext(Dispatchers.IO) {
        try {
            val holding = CollectionRepository.getCollectionsWithQuote(quote.toRenderQuoteFormat())
            if (holding.isNotEmpty()) {
                holding.forEach { CollectionRepository.removeQuote(quote, it) }
                BookmarkResult.Removed
            } else {
                // No default collection to save into: nothing is done.
                val collection = CollectionRepository.findCollection(CollectionRepository.getDefaultCollectionId())
                    ?: return@withContext BookmarkResult.Failed
                CollectionRepository.saveQuote(quote, collection)
                BookmarkResult.Added(collection)
            }
        } catch (e: Exception) {
            BookmarkResult.Error
        }
    }
}
