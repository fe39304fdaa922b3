package ui.components

import feed.FeedItem

/**
 * What the user did on a feed page, with the page ([state]) it was done on; FeedEventTracker
 * names each one for analytics. [QuoteFavorite.doubleTapped] tells a double tap on the quote from
 * the favorite button, [QuoteLongTap.longTapped] a long press from the share button.
 */
sealed class FeedEvent {
    abstract val state: FeedItem

    class QuoteFavorite(override val state: FeedItem, val doubleTapped: Boolean) : FeedEvent()
    class QuoteTouched(override val state: FeedItem) : FeedEvent()
    class QuoteLongTap(override val state: FeedItem, val longTapped: Boolean) : FeedEvent()
    class BookmarkTouched(override val state: FeedItem) : FeedEvent()
}
