/*
 * Turns feed UI events into analytics events, then passes every event on to the target callback,
 * whether or not it was tracked. handleEvent picks an event name for each FeedEvent subtype. It
 * builds the parameters by merging quote fields with origin fields, which are read when the event
 * happens.
 */
package app.feed

import feed.FeedItem
import com.velmerel.managers.Analytics
import com.velmerel.managers.CategoryManager
import ui.components.FeedEvent

class FeedEventTracker(
    private val target: (FeedEvent) -> Unit = {},
    private val topicProvider: () -> String = { CategoryManager.ownMixIdsJoined },
    private val origin: String = "Feed",
) {
    fun handleEvent(feedEvent: FeedEvent) {
        when (feedEvent) {
            is FeedEvent.QuoteFavorite -> {
                // Favorite taps and double taps share one parameter set; doubleTapped only chooses
                // the event name.
                val params = quoteDetailParams(feedEvent.state) + originParams()
                trackEvent(if (feedEvent.doubleTapped) "Double Tapped Quote" else "Favorite Touched", params)
            }
            is FeedEvent.QuoteTouched -> trackEvent("Touched Quote", quoteDetailParams(feedEvent.state) + originParams())
            is FeedEvent.QuoteLongTap -> {
                val params = quoteDetailParams(feedEvent.state) + originParams()
                // As with favorites, longTapped only chooses between the long-tap and share event
                // names.
                trackEvent(if (feedEvent.longTapped) "Long Tapped Quote" else "Share Touched", params)
            }
            is FeedEvent.BookmarkTouched -> trackEvent("Main Screen - Bookmark Button Touched", quoteParams(feedEvent.state) + originParams())
            else -> Unit
        }
        // Runs after any tracking, including for subtypes that fall into the else branch, so
        // target sees each event exactly once.
        target(feedEvent)
    }

    private fun trackEvent(name: String, params: Map<String, Any?>) {
        Analytics.trackEvent(name, params)
    }

    // Bookmark events use this shorter map, which omits the quote text that quoteDetailParams
    // adds.
    private fun quoteParams(state: FeedItem): Map<String, Any?> = mapOf(
        "Theme" to state.theme.name,
        "Quote Id" to state.quote.id,
        "Source" to state.quote.source.toString(),
    )

    private fun quoteDetailParams(state: FeedItem): Map<String, Any?> = mapOf(
        "Theme" to state.theme.name,
        "Quote" to state.quote.quote,
        "Quote Id" to state.quote.id,
        "Source" to state.quote.source.toString(),
    )

    // topicProvider is called once for each key, so Topics and Categories hold values read at
    // event time, not at construction.
    private fun originParams(): Map<String, Any?> = mapOf(
        "Topics" to topicProvider(),
        "Categories" to topicProvider(),
        "Origin" to origin,
    )
}
