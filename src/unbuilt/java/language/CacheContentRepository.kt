/*
 * Refreshes feed content from the remote source into a local cache and serves results by reading
 * that cache back.
 */
package language

import com.velmerel.content.sources.RemoteContentDatasource
import com.velmerel.managers.App
import pm.uniqueByFilter
import rk.CacheContentDatasource
import app.feed.FeedType
import app.feed.toKey
import app.screen.handleFailure

class CacheContentRepository(
    private val cacheContentDatasource: CacheContentDatasource = CacheContentDatasource(),
    private val contentService: RemoteContentDatasource =
        App.dep[RemoteContentDatasource::class]?.value as RemoteContentDatasource,

) : ContentRepository {

    private suspend fun loadContent(type: FeedType): List<ContentItem> {
        val categories = type.getCategories()
        val language = type.toKey()
        // Onboarding fetches everything; other feeds fetch their categories under the feed's key.
        return when (type) {
            is FeedType.Onboarding -> contentService.fetchAll()
            else -> contentService.fetchCategories(categories, language)
        }
    }

    /**
     * Any failure is passed to handleFailure, and the refresh then returns an empty list.
     */
    override suspend fun refresh(type: FeedType) = runCatching {
        val remote = loadContent(type)
        // A main-feed refresh drops cached onboarding content; an empty remote result clears the
        // type's cache instead of writing.
        if (type is FeedType.MainFeed) cacheContentDatasource.clear(FeedType.Onboarding)
        if (remote.isEmpty()) cacheContentDatasource.clear(type)
        else cacheContentDatasource.write(type, remote)
        cacheContentDatasource.read(type)
    }.handleFailure().getOrElse { emptyList() }

    /**
     * Reads only from the cache without fetching, merging all types before uniqueByFilter.
     */
    override suspend fun refreshAll(types: Array<FeedType>): List<ContentItem> =
        types.flatMap { cacheContentDatasource.read(it) }.asSequence().uniqueByFilter().toList()

}
