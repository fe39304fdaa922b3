/*
 * Loads the user's saved mistakes on the IO dispatcher, removes duplicate ids and quotes that are
 * not available in the current language, and builds StreakData from what is left.
 */
package app.quotes

import com.velmerel.managers.ServiceLocator as AppContainer
import com.velmerel.managers.MistakesManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote
import app.quotes.ContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object UserQuoteFilter {
    private fun keepAvailableQuotes(quotes: Collection<UserQuote>): List<UserQuote> {
        val contentRepository = AppContainer.delegates[ContentRepository::class]?.value as ContentRepository
        val language = SettingsManager.getLanguage()

        return quotes.filter { contentRepository.isAvailable(it.id, language) }
    }

    suspend fun fetchQuotes(): StreakData? = withContext(Dispatchers.IO) {
        val quotes = MistakesManager.loadMistakes()
            .distinctBy { it.id }
        val filtered = UserQuoteFilter.keepAvailableQuotes(quotes)
        return@withContext StreakData.fromQuotes(filtered)
    }

    /**
     * The result depends on when StreakData.fromQuotes returns null, not on whether the filtered
     * list is empty.
     */
    suspend fun hasQuotes(): Boolean = fetchQuotes() != null
}
