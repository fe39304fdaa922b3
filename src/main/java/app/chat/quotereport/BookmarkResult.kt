package app.chat.quotereport

import com.velmerel.model.Collection

/** The outcome of bookmarking a chat quote: added to [Added.collection], removed, or not done. */
sealed class BookmarkResult {
    data class Added(val collection: Collection) : BookmarkResult()
    object Removed : BookmarkResult()
    object Error : BookmarkResult()
    object Failed : BookmarkResult()
}
