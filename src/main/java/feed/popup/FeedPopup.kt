package feed.popup

import com.velmerel.model.Popup
import app.interruptions.Interruption as AppInterruption

/**
 * A prompt the home shows over its feed, one at a time in the order they come ([FeedPopupState]):
 * a pop-up from the server ([Remote]), the rating sheet ([RateApp]), the goal sheet of a tab of
 * the saved words ([Goal]: 0 the favorites, 1 the collections) or the sheet of an interruption
 * ([Interruption], see [FeedInterruptions]).
 */
sealed class FeedPopup {
    data class Remote(val popup: Popup) : FeedPopup()
    object RateApp : FeedPopup() {
        override fun toString() = "RateApp"
    }
    data class Goal(val tab: Int) : FeedPopup()
    data class Interruption(val interruption: AppInterruption) : FeedPopup()
}
