/*
 * Pipes the pager's visible-item events through CardFlowMapper, so only settled events reach
 * CardFlowCollector. Launch suspends for as long as that flow keeps emitting.
 */
package app.lesson

import paging.FeedPager
import runtime.MutableStateHolder
import sync.CardSyncTarget

class CardFlowCoroutine(
    private val pager: FeedPager,
    private val vm: EvnoNixViewModel,
    private val target: CardSyncTarget,
    private val sheetFlag: MutableStateHolder<Boolean>
) {
    suspend fun launch() {
        val mapped = CardFlowMapper(pager.visibleItems.toFlow())
        mapped.collect(CardFlowCollector(pager, vm, target, sheetFlag))
    }
}
