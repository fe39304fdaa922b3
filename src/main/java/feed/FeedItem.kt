package feed

import com.velmerel.model.UserQuote
import sections.FeedSection
import themes.ThemeSource as Theme

/**
 * One page of the feed: the quote, the theme it is shown with, and what the screen marks on it
 * (favorite, in a collection, vocabulary, an ad in its place, translated title and subtitle, the
 * sections the decorator attached to it).
 */
data class FeedItem(
    val quote: UserQuote,
    val theme: Theme,
    val showSelectButton: Boolean = false,
    val isFavorite: Boolean = false,
    val isInCollection: Boolean = false,
    val isMarked: Boolean = false,
    val title: String? = null,
    val subtitle: String? = null,
    val isAd: Boolean = false,
    val sections: List<FeedSection> = emptyList(),
) {

    /** The copy of this page that shows an ad in its place. */
    fun withAd(): FeedItem = copy(isAd = true)
}
