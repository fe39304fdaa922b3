/*
 * Favorites the card at a given index. It emits a favorite event, then updates the liked state in
 * the view model. Last, it dispatches a Favorite action unless the card was already a favorite or
 * tryUpdateBounds returns true.
 */
package app.lesson

import action.FavoriteAction
import app.feed.FavoriteStore
import app.feed.FeedEvent
import app.feed.FeedState
import events.EventSink
import runtime.IntStateHolder
import runtime.MutableStateHolder
import runtime.ObservedState
import scroll.ListScroller
import unit.Bounds

class FavoriteCardCoroutine(
    private val index: Int,
    private val sink: EventSink,
    private val vm: EvnoNixViewModel,
    private val store: FavoriteStore,
    private val state: ObservedState<FeedState>,
    private val isCompact: Boolean,
    private val isExpanded: Boolean,
    private val scroller: ListScroller,
    private val bounds: Bounds,
    private val visibleFlag: MutableStateHolder<Boolean>,
    private val savedPage: IntStateHolder,
    private val selectedId: MutableStateHolder<String?>,
) {
    suspend fun launch() {
        // index must be within the current items, or this lookup throws.
        val card = getFeedState(state).items[index]

        sink.send(FeedEvent.CardFavorited(card, true))

        vm.updateLikedState(card)

        // The && short-circuits, so tryUpdateBounds runs only for cards not already favorite;
        // isFavorite is read from the card fetched above.
        if (!card.isFavorite && !tryUpdateBounds(
                isCompact,
                isExpanded,
                scroller,
                bounds,
                visibleFlag,
                savedPage,
                selectedId,
                index,
                )
        ) {
            store.dispatch(FavoriteAction.Favorite)
        }
    }
}
