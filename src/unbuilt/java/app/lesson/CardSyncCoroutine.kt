/*
 * Shows a snackbar naming the collection a card was bookmarked into. Its action opens the
 * collections editor for that card's quote.
 */
package app.lesson

import app.screen.BaseActivity
import com.velmerel.managers.SnackbarManager
import com.velmerel.managers.SnackbarMessage
import editor.EditorLauncher
import feed.FeedItem

class CardSyncCoroutine(
    private val snackbar: SnackbarManager,
    private val bookmark: BookmarkEvent,
    private val card: FeedItem,
    private val activity: BaseActivity,
    private val editor: EditorLauncher
) {
    suspend fun launch() {
        snackbar.show(
            SnackbarMessage.WithAction(
                (bookmark as BookmarkEvent.Bookmarked).collection,
                { refreshCard(card, activity, editor) }
            )
        )
    }

    private fun refreshCard(card: FeedItem, activity: BaseActivity, editor: EditorLauncher) {
        openCollectionsEditor(activity, editor, card.quote)
    }
}
