package fetchers

import app.theme.FontSettings
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.QuotesManager
import feed.FeedItem
import feed.FeedPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The feed's recommended quotes while its content comes from the content server: the quotes
 * QuotesManager.fetchQuotesForCategories gives for the user's own mix (remote collections fetched
 * from the server next to the local categories' quotes, short quotes left out, local quotes when
 * the server gives none), one page item each, shown with the default theme until the feed assigns
 * themes.
 */
class RecommendationFetcher {
    suspend fun fetch(): FeedPage = withContext(Dispatchers.IO) {
        val quotes = QuotesManager.fetchQuotesForCategories(CategoryManager.getOwnMixIds())
        val theme = FontSettings.defaultTheme()
        FeedPage(items = quotes.map { FeedItem(quote = it, theme = theme) })
    }
}
