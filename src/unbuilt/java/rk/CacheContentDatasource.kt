package rk

import app.feed.FeedType
import java.util.concurrent.ConcurrentHashMap
import language.ContentItem

/**
 * The content last loaded for each feed type, kept for the process's lifetime. Reads of a type
 * that was never written (or was cleared) give an empty list.
 */
class CacheContentDatasource {
    private val cache = ConcurrentHashMap<FeedType, List<ContentItem>>()

    fun read(type: FeedType): List<ContentItem> = cache[type].orEmpty()

    fun write(type: FeedType, items: List<ContentItem>) {
        cache[type] = items.toList()
    }

    fun clear(type: FeedType) {
        cache.remove(type)
    }
}
