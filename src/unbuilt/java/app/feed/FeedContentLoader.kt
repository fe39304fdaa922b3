/*
 * Builds the feed's first state from the user's own category mix. It loads quotes for those
 * categories on the IO dispatcher and picks a title. It then wraps the quote items with a header
 * and footer into a StreakStatus. Dependencies can be injected, and the shared managers are the
 * defaults.
 */
package app.feed

import android.content.Context
import app.feed.items.Footer
import app.feed.items.Header
import app.feed.model.StreakStatus
import app.feed.model.buildFeedItems
import app.locale.withAppLocale
import app.res.ResourceIds
import com.velmerel.managers.ServiceLocator as AppContainer
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ContentManager
import com.velmerel.managers.QuotesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedContentLoader(
    private val localeContext: Context = AppContainer.appContext().withAppLocale(),
    private val categoriesManager: CategoryManager = CategoryManager,
    private val contentManager: ContentManager = ContentManager,
    private val quotesManager: QuotesManager = QuotesManager,
) {
    suspend fun loadFeed(): StreakStatus {
        val topics = categoriesManager.getOwnMix()
        val quotes = withContext(Dispatchers.IO) {
            quotesManager.loadForCategories(topics, showPromo = true)
        }
        // The category name becomes the title only when CategoryManager.isSingle accepts the mix.
        // Otherwise, or when that name lookup gives null, the localized default title is used.
        val categoryId = topics.takeIf { CategoryManager.isSingle(it) }?.first()
        val title = categoryId?.let(contentManager::getCategoryName2) ?: localeContext.getString(ResourceIds.defaultFeedTitle)
        val items = buildFeedItems(quotes, buildList { add(Header()); add(Footer()) })
        return StreakStatus(items = items, categoryTitle = title)
    }
}
