/*
 * Handles a page change. It stores the page in the view model and clears the selected id when it
 * belongs to another card. It then marks the new card read and queues its voice downloads when
 * that flag is on.
 */
package app.lesson

import app.feed.FeedState
import com.velmerel.managers.VoiceDownloadFlags
import paging.FeedPager
import runtime.MutableStateHolder
import runtime.ObservedState

class CardSelectionCoroutine(
    private val pager: FeedPager,
    private val vm: EvnoNixViewModel,
    private val state: ObservedState<FeedState>,
    private val selectedId: MutableStateHolder<String?>,
) {
    fun launch() {
        val lastPage = pager.currentPage
        vm.setCurrentPage(lastPage)

        val newCard = QuotePagerUtils.currentItem(getFeedState(state), pager)
        // Null means no card is selected; a matching id is kept.
        if (newCard.quote.id != getStringState(selectedId)) setStringState(selectedId, null)

        vm.markAsRead(newCard)
        if (VoiceDownloadFlags.isEnabled()) vm.enqueueVoiceDownloads(newCard)


        if (pager.currentPage == pager.pageCount - 1) {
            vm.logFinishedCategory(newCard)
        }
    }
}
