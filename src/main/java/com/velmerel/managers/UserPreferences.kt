package com.velmerel.managers

import android.content.SharedPreferences
import app.core.ContextUtils
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's settings as properties, read and written in SettingsManager's store: every member
 * hands over to the SettingsManager getter or setter of the same setting. isTrue is the premium
 * check (SettingsManager.isTrue).
 */
object UserPreferences {

    @JvmStatic
    fun isTrue(): Boolean = SettingsManager.isTrue()

    /** The premium state as observers collect it (SettingsManager's state flow). */
    val settingsStateFlow: StateFlow<Boolean>
        get() = SettingsManager.getSettingsStateFlow()

    fun isPremiumSupabase(): Boolean = SettingsManager.isPremiumSupabase()

    /** The settings store itself (SettingsManager's SharedPreferences), for rules that read it. */
    fun getSettings(): SharedPreferences = ContextUtils.getPreferences(SettingsManager.context)

    var premiumTier: String?
        get() = SettingsManager.getPremiumTier()
        set(value) = SettingsManager.setPremiumTier(value)

    var premiumExpiresDate: String
        get() = SettingsManager.getPremiumExpiresDate()
        set(value) = SettingsManager.setPremiumExpiresDate(value)

    var premiumPurchasedDate: String
        get() = SettingsManager.getPremiumPurchasedDate()
        set(value) = SettingsManager.setPremiumPurchasedDate(value)

    var subscriptionStatus: String?
        get() = SettingsManager.getSubscriptionStatus()
        set(value) = SettingsManager.setSubscriptionStatus(value)

    var subscriptionAutorenewalStatus: String?
        get() = SettingsManager.getSubscriptionAutorenewalStatus()
        set(value) = SettingsManager.setSubscriptionAutorenewalStatus(value)

    var isPreviousPremium: Boolean
        get() = SettingsManager.isPreviousPremium()
        set(value) = SettingsManager.setPreviousPremium(value)

    var pushToken: String?
        get() = SettingsManager.getPushToken()
        set(value) = SettingsManager.setPushToken(value)

    /** The language as a property; its JVM getter is named apart from getLanguage(). */
    val language: String
        @JvmName("language") get() = SettingsManager.getLanguage()

    fun getLanguage(): String = SettingsManager.getLanguage()

    fun getUniqueUserId(): String? = SettingsManager.getUniqueUserId()

    val mixpanelDistinctId: String
        get() = SettingsManager.getMixpanelDistinctId()

    val dateAccessApp: String?
        get() = SettingsManager.getDateAccessApp()

    fun isFirstTime(): Boolean = SettingsManager.isFirstTime()

    val isFirstTimeApp: Boolean
        get() = SettingsManager.isFirstTimeApp()

    fun isPersonalizationAllowed(): Boolean = SettingsManager.isPersonalizationAllowed()

    fun isPracticeSound(): Boolean = SettingsManager.isPracticeSound()

    val isDebugTopicSubscribed: Boolean
        get() = SettingsManager.isDebugTopicSubscribed()

    /** When the premium screen was last opened (epoch millis), kept with the other settings. */
    fun setLastPremiumScreenTime(value: Long) = SettingsManager.setLastPremiumScreenTime(value)

    var topicOnboardingCompletion: Boolean
        get() = SettingsManager.isTopicOnboardingCompleted()
        set(value) = SettingsManager.setTopicOnboardingCompletion(value)

    var topicFirstAppOpen: String?
        get() = SettingsManager.getTopicFirstAppOpen()
        set(value) = SettingsManager.setTopicFirstAppOpen(value)

    var topicLastAppEngagement: String?
        get() = SettingsManager.getTopicLastAppEngagement()
        set(value) = SettingsManager.setTopicLastAppEngagement(value)

    var topicPreviousCountry: String?
        get() = SettingsManager.getTopicPreviousCountry()
        set(value) = SettingsManager.setTopicPreviousCountry(value)

    var topicPreviousGender: String?
        get() = SettingsManager.getTopicPreviousGender()
        set(value) = SettingsManager.setTopicPreviousGender(value)

    var topicPreviousLanguage: String?
        get() = SettingsManager.getTopicPreviousLanguage()
        set(value) = SettingsManager.setTopicPreviousLanguage(value)

    var topicPreviousTimezone: String?
        get() = SettingsManager.getTopicPreviousTimezone()
        set(value) = SettingsManager.setTopicPreviousTimezone(value)

    var topicPreviousSubscription: String?
        get() = SettingsManager.getTopicPreviousSubscription()
        set(value) = SettingsManager.setTopicPreviousSubscription(value)

    var topicPreviousReminderTimes: Set<String>
        get() = SettingsManager.getTopicPreviousReminderTimes()
        set(value) = SettingsManager.setTopicPreviousReminderTimes(value)

    var topicAppVersion: String?
        get() = SettingsManager.getTopicAppVersion()
        set(value) = SettingsManager.setTopicAppVersion(value)

    /** The reasons a mood can be given for (MoodManager's reason list). */
    fun loadReasons(context: android.content.Context): List<com.velmerel.model.MoodItem> =
        MoodManager.getReasonItems(context)

    /** Saves the mood [moodId] with [reasonIds] as the current mood and adds it to the history. */
    fun saveMood(moodId: String, reasonIds: List<String>) = MoodManager.saveMood(moodId, reasonIds)

    /** Every mood entry saved so far. */
    fun getMoodEntries(): List<com.velmerel.model.MoodUser> = MoodManager.getMoodHistory()

    /** The day (yyyyMMdd) the first mood was registered, or null before any. */
    fun getFirstRegisterDate(): String? = getSettings().getString(FIRST_REGISTER_DATE_KEY, null)

    /** Stores today (yyyyMMdd) as the day the first mood was registered. */
    fun saveFirstRegisterDate() {
        getSettings().edit()
            .putString(FIRST_REGISTER_DATE_KEY, utils.DateUtils.formatDate(utils.DateUtils.today(), "yyyyMMdd"))
            .apply()
    }

    /** The user's state that mood events carry: premium, language, current mood and its reasons. */
    fun getAnalyticsProperties(): Map<String, Any?> = mapOf(
        "Premium" to isTrue(),
        "Language" to getLanguage(),
        "Current Mood" to MoodManager.getCurrentMood()?.mood,
        "Mood Reasons" to MoodManager.getReasonString(),
        "First Register Date" to getFirstRegisterDate(),
    )

    private const val FIRST_REGISTER_DATE_KEY = "mood_first_register_date"
}
