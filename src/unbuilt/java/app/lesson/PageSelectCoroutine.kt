/*
 * Handles the pager settling on a page. It looks up the quote shown there, sends a Selected event
 * and refreshes its liked state. It then asks the quote store to favorite it when the quote is not
 * liked and tryUpdateBounds returns false.
 */
package app.lesson

import androidx.compose.foundation.pager.PagerState
import app.feed.FeedEvent
import app.feed.QuoteStore
import events.EventChannel
import layout.LayoutInfo
import quotes.QuoteAction
import runtime.MutableStateHolder
import runtime.ObservedBounds
import runtime.ObservedState
import unit.SizeInfo

suspend fun pageSelectCoroutine(
    pagerState: PagerState,
    state: ObservedState<FeedState>,
    channel: EventChannel,
    viewModel: EvnoNixViewModel,
    quoteStore: QuoteStore,
    tutorial: Boolean,
    deeplinkProcessed: Boolean,
    feedContentRect: LayoutInfo?,
    surfaceSize: SizeInfo?,
    contentRectState: MutableStateHolder,
    feedBounds: ObservedBounds,
    cardContainerSize: MutableStateHolder
) {
    // getOrNull makes an out-of-range page, including an empty quote list, a no-op.
    val item = getFeedState(state).quotes.getOrNull(pagerState.currentPage)
    if (item != null) {
        channel.send(FeedEvent.Selected(item, true))
        viewModel.updateLikedState(item)
        // Short-circuit: tryUpdateBounds runs only for quotes that are not liked.
        val isShowing = item.isLiked || tryUpdateBounds(
            tutorial,
            deeplinkProcessed,
            feedContentRect,
            surfaceSize,
            contentRectState,
            feedBounds,
            cardContainerSize,
            pagerState.currentPage
        )
        if (!isShowing) quoteStore.favorite(QuoteAction.Favorite)
    }
}
