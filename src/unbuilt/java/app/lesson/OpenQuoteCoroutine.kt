/*
 * Handles opening the quote on the current pager page. When word information is available for the
 * quote text, it logs an analytics event and sends a WordInfoEvent on one channel. Otherwise it
 * sends an Opened feed event on the other channel and starts the view model's share action.
 */
package app.lesson

import androidx.compose.foundation.pager.PagerState
import app.feed.FeedEvent
import app.screen.BaseActivity
import com.velmerel.managers.Analytics
import com.velmerel.managers.WordInformationManager
import events.EventChannel
import runtime.ObservedState
import words.EventSink
import words.WordInfoEvent

suspend fun openQuoteCoroutine(
    pagerState: PagerState,
    state: ObservedState<FeedState>,
    channel: EventSink,
    channel2: EventChannel,
    viewModel: EvnoNixViewModel,
    activity: BaseActivity
) {
    val item = getFeedState(state).quotes.getOrNull(pagerState.currentPage)
    if (item != null) {
        // The list-membership test is always true, so the branch depends only on whether word
        // information is available.
        if ("vocabulary" in listOf("vocabulary", "zalrovia") &&
            WordInformationManager.findWordInformation(item.quote).isAvailable()
        ) {
            Analytics.logEvent(
                Analytics.Event.vocabularyOpened(),
                mapOf(
                    "Content" to true
                )
            )

            channel.send(
                WordInfoEvent.Shown(
                    item.quote,
                    WordInformationManager.findWordInformation(item.quote)
                )
            )
        } else {
            // Fallback when no word information exists.
            channel2.send(FeedEvent.Opened(item, true))
            viewModel.shareQuoteAction(
                activity,
                item.quote,
                item.theme
            )
        }
    }
}
