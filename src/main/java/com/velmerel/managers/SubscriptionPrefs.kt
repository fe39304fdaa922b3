package com.velmerel.managers

import android.content.Context
import androidx.core.content.edit
import app.core.ContextUtils
import app.screen.Logger
import com.google.gson.Gson
import com.velmerel.model.CrossPromotion
import com.velmerel.model.FirebaseAdsJson
import com.velmerel.model.Tag

/**
 * The settings the menu, onboarding, quote and sound screens read and write, in the settings store
 * SettingsManager keeps. The premium checks read the stored premium state only.
 */
object SubscriptionPrefs {

    private fun preferences() = ContextUtils.getPreferences(SettingsManager.getContext())

    fun isPremium(): Boolean = SettingsManager.isTrue()

    fun isPremiumActive(): Boolean = SettingsManager.isTrue()

    fun isSubscribed(): Boolean = SettingsManager.isTrue()

    /** The stored purchase date of the premium plan ("" when none is stored). */
    fun purchaseDate(): String = SettingsManager.getPremiumPurchasedDate()

    // Language

    fun language(): String = SettingsManager.getLanguage()

    fun getLanguage(): String = SettingsManager.getLanguage()

    fun currentLanguage(): String = SettingsManager.getLanguage()

    fun getLanguageCode(): String = SettingsManager.getLanguage()

    fun setLanguage(language: String) {
        SettingsManager.setLanguage(language)
    }

    /** Forgets when the category index was last fetched, so it is fetched again (for a new language). */
    fun clearCache() {
        SettingsManager.setCategoriesLastUpdate(null)
    }

    // First run: onboarding, welcome and trial screens share the first-time flag.

    fun shouldShowWelcome(): Boolean = SettingsManager.isFirstTime()

    fun setWelcomeShown(firstTime: Boolean) {
        SettingsManager.setFirstTime(firstTime)
    }

    fun setOnboardingDone(firstTime: Boolean) {
        SettingsManager.setFirstTime(firstTime)
    }

    fun finishOnboarding(firstTime: Boolean) {
        SettingsManager.setFirstTime(firstTime)
    }

    fun setOnboardingFlag(firstTime: Boolean) {
        SettingsManager.setFirstTime(firstTime)
    }

    fun setTrialShown(firstTime: Boolean) {
        SettingsManager.setFirstTime(firstTime)
    }

    fun setPaywallFlag(firstTime: Boolean) {
        SettingsManager.setFirstTime(firstTime)
    }

    /** The day the return-visit count starts from; null until the splash stores it. */
    fun getInstallDate(): String? = preferences().getString(KEY_INSTALL_DATE, null)

    fun setInstallDate(value: String?) {
        preferences().edit { putString(KEY_INSTALL_DATE, value) }
    }

    fun getPaywallsCount(): Int = SettingsManager.getPaywallsViewedCount()

    fun setPaywallsCount(value: Int) {
        SettingsManager.setPaywallsViewedCount(value)
    }

    // Tags

    fun saveTags(tags: List<Tag>) {
        SettingsManager.saveTags(tags)
    }

    fun getFollowedTags(): List<Tag> = SettingsManager.getTags()

    fun setFollowedTags(tags: List<Tag>) {
        SettingsManager.saveTags(tags)
    }

    fun setTagsSelected(value: Boolean) {
        preferences().edit { putBoolean(KEY_TAGS_SELECTED, value) }
    }

    // Review

    fun hasRated(): Boolean = preferences().getBoolean(KEY_REVIEW_SHOWN, false)

    fun markReviewShown() {
        preferences().edit { putBoolean(KEY_REVIEW_SHOWN, true) }
    }

    // Feed tips

    fun hasAudioPrompt(): Boolean = preferences().getBoolean(KEY_AUDIO_PROMPT, false)

    fun markAudioPrompt() {
        preferences().edit { putBoolean(KEY_AUDIO_PROMPT, true) }
    }

    fun favoriteReadCount(): Int = SettingsManager.getFavoritesInFeedReadCount()

    fun setFavoriteReadCount(value: Int) {
        preferences().edit { putInt(KEY_FAVORITES_READ_COUNT, value) }
    }

    /** The favorites-read tip shows once the count passes three; after that it counts as seen. */
    fun hasSeenFavoriteRead(): Boolean = favoriteReadCount() > FAVORITE_READ_TIP_AFTER

    // Ads

    val config: FirebaseAdsJson
        get() = SettingsManager.getAdsConfig()

    fun getAdsConfig(): FirebaseAdsJson = SettingsManager.getAdsConfig()

    /** Theme picks since the last rewarded ad. */
    var rewardCount: Int
        get() = SettingsManager.getThemesCategoriesSelectedSinceAd()
        set(value) = SettingsManager.setThemesCategoriesSelectedSinceAd(value)

    /** Quotes read since the last ad. */
    fun setAdCounter(value: Int) {
        SettingsManager.setQuotesReadSinceAd(value)
    }

    // Sound, voice and mode

    /*
     * The store keeps the volumes from 0 to 100 (SettingsManager's defaults are 50); the sound
     * settings screen speaks in fractions (0.37), which these members turn into store values and back.
     */
    private var quoteVolume = 0f
    private var themeVolume = 0f

    /** Reads the stored quote and theme volumes, which getQuoteVolume and getThemeVolume then give. */
    fun loadSoundSettings() {
        quoteVolume = SettingsManager.getQuoteSoundVolume() / 100f
        themeVolume = SettingsManager.getThemeSoundVolume() / 100f
    }

    /** The quote volume as a fraction (0 to 1), as loadSoundSettings read it or a setter stored it. */
    fun getQuoteVolume(): Float = quoteVolume

    fun getThemeVolume(): Float = themeVolume

    /** Stores the quote volume given as a fraction (0 to 1). */
    fun setQuoteVolume(value: Float) {
        quoteVolume = value
        preferences().edit { putFloat(KEY_QUOTE_VOLUME, value * 100f) }
    }

    /** Stores the theme volume given as a fraction (0 to 1). */
    fun setThemeVolume(value: Float) {
        themeVolume = value
        SettingsManager.setThemeSoundVolume(value * 100f)
    }

    var voiceName: String
        get() = SettingsManager.getSelectedTtsVoice()
        set(value) = preferences().edit { putString(KEY_TTS_VOICE, value) }

    fun setThemeMode(mode: Int, context: Context) {
        SettingsManager.setModeSelected(mode, context)
    }

    private const val KEY_INSTALL_DATE = "pref_install_date"
    private const val KEY_TAGS_SELECTED = "pref_tags_selected"
    private const val KEY_REVIEW_SHOWN = "pref_review_shown"
    private const val KEY_AUDIO_PROMPT = "pref_audio_theme_prompt_shown"
    private const val FAVORITE_READ_TIP_AFTER = 3

    // Keys SettingsManager reads.
    private const val KEY_FAVORITES_READ_COUNT = "favorites_in_feed_read_count"
    private const val KEY_QUOTE_VOLUME = "pref_quote_sound_volume"
    private const val KEY_TTS_VOICE = "selected_tts_voice"

    /** What the app's language adds to a category id ("-es" for Spanish, nothing for English). */
    fun categorySuffix(): String = LanguageSlugMapper().appendLanguageSuffix("")

    /**
     * The promotions an ad page may show instead of a network ad, with their weights, as the
     * remote config parameter "cross_promotion" gives them (JSON); none when it is not set or does
     * not parse.
     */
    fun getCrossPromotion(): CrossPromotion {
        val json = RemoteConfigManager.getValue(KEY_CROSS_PROMOTION)
        if (json.isBlank()) return CrossPromotion()
        return runCatching { Gson().fromJson(json, CrossPromotion::class.java) }
            .onFailure { Logger.e(it) }
            .getOrNull() ?: CrossPromotion()
    }

    private const val KEY_CROSS_PROMOTION = "cross_promotion"

    /** Clears the pending review prompt: it counts as shown, so it is not asked for again. */
    fun clearSelection() = markReviewShown()

    /** The saved tags that are vocabulary levels (beginner, intermediate, advanced), as the level step saved them. */
    fun getLevelTags(): List<Tag?> {
        val levels = TagManager.getPersonaTags().mapNotNull { it.name }.toSet()
        return SettingsManager.getTags().filter { it?.name in levels }
    }
}
