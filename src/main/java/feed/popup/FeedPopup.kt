package feed.popup

import com.velmerel.model.Popup

/**
 * A prompt the home shows over its feed, one at a time in the order they come ([FeedPopupState]):
 * a pop-up from the server ([Remote]), the rating sheet ([RateApp]) or the goal sheet of a tab of
 * the saved words ([Goal]: 0 the favorites, 1 the collections).
 */
sealed class FeedPopup {
    data class Remote(val popup: Popup) : FeedPopup()
    object RateApp : FeedPopup() {
        override fun toString() = "RateApp"
    }
    data class Goal(val tab: Int) : FeedPopup()
}
