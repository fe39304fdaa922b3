/*
 * Decides whether recommendations are on, reads their tuning values from Tracker, and counts
 * favorites in shared preferences to trigger background recommendation work. onFavoriteAdded
 * stores an incremented count and schedules RecommendationsWorker with the DEFAULT source once
 * that count exceeds the configured threshold. resetFavoritesCount sets the count back to zero, so
 * the cycle starts over.
 */
package app.recommendations

import android.content.SharedPreferences
import androidx.core.content.edit
import com.velmerel.content.worker.RecommendationsWorker
import com.velmerel.managers.ServiceLocator as AppContainer
import com.velmerel.managers.SettingsManager
import config.QuotesConfig
import features.FeatureFlags
import flags.StreakDayEntry
import flags.Tracker
import storage.preferences

object RecommendationScheduler {

    val isVocabularyEnabled: Boolean
        get() {
            if (listOf("iam", "motivation").contains("vocabulary").not()) return false
            return isLanguageAvailable()
        }

    val isRecommendationEnabled: Boolean
        get() = isVocabularyEnabled || (FeatureFlags.isRecommendationFeedEnabled && isLanguageAvailable())

    private fun isLanguageAvailable(): Boolean {
        // Matching is exact per comma-separated item, so for "en, de" the code "en" matches but
        // "de" does not, because of the leading space.
        val languages = Tracker.getString(StreakDayEntry.RecommendationAvailableLanguages, "").split(",")
        return SettingsManager.languageCode() in languages
    }

    /**
     * Rebuilt on every call, so new Tracker values apply at the next favorite.
     */
    fun loadQuotesConfig() = QuotesConfig(
        readQuotesBatchSize = Tracker.getInt(StreakDayEntry.RecommendationReadQuotesBatchSize, 100),
        goodQuotesBatchSize = Tracker.getInt(StreakDayEntry.RecommendationFavoriteQuotesBatchSize, 50),
        shareQuotesBatchSize = Tracker.getInt(StreakDayEntry.RecommendationShareQuotesBatchSize, 5),
        thresholdQuotesBatchSize = Tracker.getInt(StreakDayEntry.RecommendationThreshold, 1),
        quotesCount = Tracker.getInt(StreakDayEntry.RecommendationQuotesLimit, 100),
        advertisingQuotesInterval = Tracker.getInt(StreakDayEntry.UserCollectionsInjectionInterval, 10),
    )

    fun scheduleRecommendations(sourceType: RecommendationSource) {
        RecommendationsWorker.schedule(AppContainer.appContext(), sourceType)
    }

    fun onFavoriteAdded() {
        setRecommendedFavoritesNumber(getRecommendedFavoritesNumber() + 1)
        val config = loadQuotesConfig()
        // The count is read again after the write; with threshold 1, the first favorite stores 1
        // and does not schedule, the second stores 2 and schedules, and each later favorite
        // schedules again until a reset.
        if (getRecommendedFavoritesNumber() > config.thresholdQuotesBatchSize) {
            scheduleRecommendations(RecommendationSource.DEFAULT)
        }
    }

    fun resetFavoritesCount() {
        setRecommendedFavoritesNumber(0)
    }

    private fun setRecommendedFavoritesNumber(aInt: Int) {
        prefs.edit { putInt("pref_recommended_favorites_number", aInt) }
    }

    private fun getRecommendedFavoritesNumber() = prefs.getInt("pref_recommended_favorites_number", 0)

    /**
     * Looked up on each access instead of being cached.
     */
    private val prefs: SharedPreferences get() = preferences(AppContainer.appContext())
}
