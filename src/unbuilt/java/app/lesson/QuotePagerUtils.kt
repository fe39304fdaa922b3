/*
 * FeedState helpers for the empty-state check and for reading the current pager item.
 */
package app.lesson

import androidx.compose.foundation.pager.PagerState
import feed.FeedItem

// True when no quotes are listed while the server quotes state is not None.
fun FeedState.isEmptyWithState(): Boolean = quotes.isEmpty() && serverQuotes != QuotesLoadState.None

/**
 * Plain indexing, so this throws when the current page is past the last quote.
 */
fun FeedState.currentItem(pagerState: PagerState): FeedItem = quotes[pagerState.currentPage]
