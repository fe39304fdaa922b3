package app.feed

import feed.FeedItem
import sections.FeedSection

/**
 * The home feed as the screen shows it: the items, the sections attached to them, the page in view,
 * the cursor of the next page and whether a load is running. The defaults describe an empty feed.
 */
data class FeedState(
    val items: List<FeedItem> = emptyList(),
    val sections: List<FeedSection> = emptyList(),
    val currentIndex: Int = 0,
    val cursor: String? = null,
    val isLoading: Boolean = false,
) {

    /** This state while a load runs. */
    fun asLoading(): FeedState = copy(isLoading = true)
}
