/*
 * Advances the lesson by one card. It reports the current card as visible, then scrolls to the
 * next page or, on the last page, syncs progress or raises the sheet.
 */
package app.lesson

import app.feed.CardSync
import app.feed.FeedEvent
import app.feed.FeedState
import category.CategoryKinds
import events.EventSink
import paging.FeedPager
import runtime.MutableStateHolder
import runtime.ObservedState
import sync.CardSyncTarget

class CardAdvanceCoroutine(
    private val pager: FeedPager,
    private val vm: EvnoNixViewModel,
    private val target: CardSyncTarget,
    private val state: ObservedState<FeedState>,
    private val sink: EventSink,
    private val sheetFlag: MutableStateHolder<Boolean>
) {
    suspend fun launch() {
        val page = pager.currentPage
        val card = getFeedState(state).items.getOrNull(page)
        // getOrNull skips the event when the page is outside the loaded items.
        if (card != null) sink.send(FeedEvent.CardVisible(card, true))

        // The last page is pageCount - 1: with 5 pages, page 4 takes this branch and pages 0 to 3
        // scroll forward.
        if (page == pager.pageCount - 1) {
            if (CategoryKinds.isSpecial(vm.getCategory())) {
                if (!vm.isAssistantReady()) setSheetFlag(sheetFlag, true)
            } else {
                CardSync.sync(pager, target)
            }
        } else {
            pager.animateScrollToPage(page + 1)
        }
    }
}
