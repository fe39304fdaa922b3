/*
 * Immutable snapshot of the feed screen; the defaults describe an empty feed with nothing loaded
 * or followed.
 */
package app.lesson

import app.quotes.FeedAction
import app.theme.FontSettings
import com.velmerel.model.Theme

data class FeedState(
    val quotes: List<UserQuote> = emptyList(),
    val userTheme: Theme? = FontSettings.get(),
    val categoryName: String = "",
    val isFollowed: Boolean = false,
    val isFollowLoaded: Boolean = false,
    val action: FeedAction? = null,
    val showLoading: Boolean = false,
    val serverQuotes: QuotesLoadState = QuotesLoadState.None,
)
