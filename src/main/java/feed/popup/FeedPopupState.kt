/*
 * Holds a snapshot-state queue of popups whose head is exposed as currentPopup, so composables
 * reading it recompose when the head changes. addPopup ignores a popup already present by
 * equality, and removing the shown popup promotes the next one.
 */
package feed.popup

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import app.screen.Logger

class FeedPopupState {
    private val popupQueue = mutableStateListOf<FeedPopup>()
    private val currentPopupState = derivedStateOf { popupQueue.firstOrNull() }

    val currentPopup: FeedPopup? by currentPopupState

    fun removePopup(popup: FeedPopup) {
        popupQueue.remove(popup)
        Logger.debug(logTag, "Remove $popup from queue")
    }

    fun addPopup(popup: FeedPopup) {
        if (popupQueue.contains(popup)) return
        Logger.debug(logTag, "Added $popup to queue")
        popupQueue.add(popup)
    }

    companion object {
        private const val logTag: String = "FeedPopupState"
    }
}
