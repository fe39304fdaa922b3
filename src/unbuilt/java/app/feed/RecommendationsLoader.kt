/*
 * Builds a recommendation feed from the user's own category mix. It loads quotes, drops muted ones
 * and ranks the rest against quotes already read. It then interleaves pages of ranked quotes with
 * quotes from favorites or own categories. If nothing is left after mute filtering, it returns an
 * empty StreakStatus early.
 */
package app.feed

import app.callback.DefaultResultCallback
import app.callback.ResultCallback
import app.content.RecommendationItem
import app.feed.model.StreakStatus
import app.locale.withAppLocale
import app.ranking.RecommendationsRanker
import app.recommendations.RecommendationScheduler
import app.res.ResourceIds
import com.velmerel.managers.ServiceLocator as AppContainer
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ContentManager
import com.velmerel.managers.QuoteActionsManager
import com.velmerel.managers.QuotesManager

class RecommendationsLoader(
    private val contentRepository: ResultCallback = DefaultResultCallback(),
    private val recommendationsManager: RecommendationScheduler = RecommendationScheduler,
) {
    suspend fun loadRecommendations(): StreakStatus {
        val recommendationCategories = CategoryManager.getOwnMix()
        val items = buildList<RecommendationItem> {
            // A header item is added only when the mix is exactly the single category "quotes".
            if (recommendationCategories.size == 1 && recommendationCategories.single() == "quotes") {
                add(RecommendationItem.QuotesHeader)
            }
            add(RecommendationItem.Categories(recommendationCategories))
        }

        val ranked = QuotesManager.filterMuted(
            contentRepository.loadQuotes(*items.toTypedArray()),
        )
        if (ranked.isEmpty()) {
            return StreakStatus.empty()
        }

        val sortedQuotes = RecommendationsRanker().rank(
            quotes = ranked,
            readQuotes = QuoteActionsManager.getReadQuotes(),
        )
        // distinct keeps a quote that appears in several favorite or own categories from being
        // inserted twice. With a page size of 3 and 7 ranked quotes, the pages are [1,2,3],
        // [4,5,6] and [7]. They get extras 0, 1 and 2 appended. A missing extra becomes null,
        // which filterNotNull drops.
        val recommendationQuotes = recommendationCategories
            .filter(CategoryManager::isFavoritesOrOwn)
            .flatMap { QuotesManager.loadBatch(it) }
            .distinct()

        // Pages of ranked quotes, each followed by one quote from the favorites/own categories
        val rankedPage = sortedQuotes.chunked(
            recommendationsManager.loadQuotesConfig().quotesLimits(),
        ).flatMapIndexed { index, quotes ->
            quotes + recommendationQuotes.getOrNull(index)
        }.filterNotNull()

        val defaultTitle = AppContainer.appContext().withAppLocale().getString(ResourceIds.defaultFeedTitle)
        // This checks size == 1 directly rather than CategoryManager.isSingle. The default title
        // is looked up on every call, even when this branch does not use it.
        val title = if (recommendationCategories.size == 1) {
            ContentManager.getCategoryName2(recommendationCategories.first())
        } else {
            defaultTitle
        }

        return StreakStatus(items = rankedPage, categoryTitle = title)
    }
}
