package fetchers

import app.theme.FontSettings
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.QuotesManager
import feed.FeedItem
import feed.FeedPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The feed's normal quote path: the quotes of the user's own mix of categories (unread and
 * unmuted, as QuotesManager loads them), one page item each, shown with the default theme until
 * the feed assigns themes.
 */
class FeedFetcher {
    suspend fun fetch(): FeedPage = withContext(Dispatchers.IO) {
        val quotes = QuotesManager.getQuotesForCategories(CategoryManager.getOwnMixIds())
        val theme = FontSettings.defaultTheme()
        FeedPage(items = quotes.map { FeedItem(quote = it, theme = theme) })
    }
}
