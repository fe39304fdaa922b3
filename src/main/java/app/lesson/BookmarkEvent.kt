/*
 * A closed set of bookmark events. Each case carries the quote, collection name or generated
 * resource that its handler needs, so a when over them can be exhaustive.
 */
package app.lesson

import com.velmerel.model.UserQuote
import resources.Resource
import themes.ThemeSource as Theme

sealed interface BookmarkEvent {
    data class BookmarkAggregator(val quote: UserQuote) : BookmarkEvent
    data class Saved(val quote: UserQuote, val collection: String) : BookmarkEvent
    data class Bookmarked(val collection: String) : BookmarkEvent
    data class Unbookmarked(val collection: String) : BookmarkEvent
    data class ResourceGenerated(val resource: Resource, val theme: Theme, val userQuote: UserQuote) : BookmarkEvent
}
