/*
 * Syncs the pager position to the target once, without the scrolling or category checks the flow
 * collector applies.
 */
package app.lesson

import app.feed.CardSync
import paging.FeedPager
import sync.CardSyncTarget

class ProgressSaveCoroutine(
    private val pager: FeedPager,
    private val target: CardSyncTarget
) {
    suspend fun launch() {
        CardSync.sync(pager, target)
    }
}
