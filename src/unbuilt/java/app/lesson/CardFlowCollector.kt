/*
 * Handles each settled pager event once scrolling has stopped, choosing between a card sync and
 * the sheet flag by category kind.
 */
package app.lesson

import app.feed.CardSync
import category.CategoryKinds
import interaction.PagerEvent
import kotlinx.coroutines.flow.FlowCollector
import paging.FeedPager
import runtime.MutableStateHolder
import sync.CardSyncTarget

class CardFlowCollector(
    private val pager: FeedPager,
    private val vm: EvnoNixViewModel,
    private val target: CardSyncTarget,
    private val sheetFlag: MutableStateHolder<Boolean>
) : FlowCollector<PagerEvent> {
    override suspend fun emit(value: PagerEvent) {
        if (pager.isScrolling) return

        // Ordinary categories sync. Special ones raise the sheet only while the assistant is not
        // ready, and otherwise do nothing.
        if (!CategoryKinds.isSpecial(vm.getCategory())) {
            CardSync.sync(pager, target)
        } else if (!vm.isAssistantReady()) {
            setSheetFlag(sheetFlag, true)
        }
    }
}
