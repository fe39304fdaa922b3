/*
 * Keeps the app's user settings, counters, one-shot flags, consent, subscription and billing state
 * in one SharedPreferences store fetched from ContextUtils for every call. Most members are
 * getter/setter pairs over fixed key strings; each getter's default is what callers see until the
 * key is written. initialize must run before any other member, because every read and write goes
 * through context. Premium and whitelist setters re-emit a shared Boolean StateFlow that observers
 * collect through getSettingsStateFlow. A few methods also reach other managers (dark-mode
 * notifier, feed, categories, fonts, routines) or parse the remote-config ad setup.
 */
package com.velmerel.managers

import android.content.Context
import androidx.core.content.edit
import billing.RenewalDaysLeft
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.model.FirebaseAdsJson
import com.velmerel.model.FirebaseGroupAd
import com.velmerel.model.Tag
import utils.DateUtils as Clock
import app.core.ContextUtils
import core.DateFormatter
import core.IdGenerator
import app.screen.Logger
import dates.DateIntervalState
import extensions.isPremiumVip
import fontchoice.FontChoice
import serialization.JsonProvider as GsonProvider
import serialization.JsonProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import remoteconfig.RemoteConfigKey as RemoteConfigKeys
import com.velmerel.managers.RoutineManager as RoutineRepository
import app.theme.FontSettings
import whatsnew.WhatsNewType
import java.util.Date
import kotlin.properties.Delegates

object SettingsManager {

    /**
     * Shared observable premium state, created lazily with false. initialize and refreshState set
     * it to isTrue(). Collectors get it through getSettingsStateFlow.
     */
    private val settingsState by lazy { createFalseFlag() }

    /**
     * Backed by Delegates.notNull, so reading it before initialize assigns it throws
     * IllegalStateException. Every preference call below reads it through getPreferences.
     */
    @JvmStatic
    var context: Context by Delegates.notNull()

    /**
     * The context initialize stored, for callers that ask for it as a function. Java callers get
     * the property's own static getContext().
     */
    @JvmName("requireContext")
    fun getContext(): Context = context

    /**
     * Called anew by every accessor instead of being cached. All keys live in this one store, so
     * two accessors that share a key string share a value.
     */
    private fun getPreferences() = ContextUtils.getPreferences(context)

    /**
     * Must run first, usually at app start. It stores the context that getPreferences needs and
     * then sets the state flow from isTrue().
     */
    fun initialize(context: Context) {
        SettingsManager.context = context
        settingsState.value = isTrue()
    }

    /**
     * The premium check: true when the stored purchase says premium, when Supabase reports premium
     * for the account, or while a whitelist period is running. After initialize or refreshState
     * the state flow holds this value; a user who has paid for nothing gets false.
     */
    @JvmStatic
    fun isTrue(): Boolean {
        return isPremium() || isPremiumSupabase() || isWhitelisted()
    }

    /**
     * The same premium check as isTrue, for callers that read it under this name.
     */
    @JvmStatic
    fun alwaysTrue(): Boolean = isTrue()

    /** The stored premium check (isTrue), for callers that read it under this name. */
    @JvmStatic
    fun isPremiumUser(): Boolean = isTrue()

    /**
     * The premium check as a property (isTrue read on every access).
     */
    @JvmStatic
    val alwaysTrue: Boolean
        get() = isTrue()

    /**
     * A whitelist period runs from its start date up to its end date (epoch millis). With no end
     * date stored (0) nobody is whitelisted.
     */
    @JvmStatic
    fun isWhitelisted(): Boolean {
        val end = getDateWhitelistEnd()
        val now = System.currentTimeMillis()
        return end > 0L && getDateWhitelistStart() <= now && now < end
    }

    fun getWhitelistStartDate(): Date = Date(getDateWhitelistStart())

    fun getWhitelistEndDate(): Date = Date(getDateWhitelistEnd())

    fun setLastPremiumScreenTime(value: Long) {
        getPreferences().edit { putLong("last_premium_screen_time", value) }
    }

    fun getLastPremiumScreenTime() = getPreferences().getLong("last_premium_screen_time", 0L)

    /**
     * edit from core-ktx applies asynchronously by default. Reads from the same preferences right
     * after it already see the new value in memory.
     */
    @JvmStatic
    fun setWatermarkEnabled(value: Boolean) {
        // Key strings are stored on disk. Renaming one makes existing installs fall back to the
        // getter's default.
        getPreferences().edit {
            putBoolean("watermark_com.velmerel.vocabulary", value)
        }
    }

    @JvmStatic
    fun isWatermarkEnabled() = getPreferences().getBoolean("watermark_com.velmerel.vocabulary", true)

    @JvmStatic
    fun setLanguage(language: String) {
        getPreferences().edit {
            putString("pref_languagecom.hrd.vocabulary", language)
        }
    }

    /**
     * The elvis covers a null the platform could return. A stored language is returned as is, and
     * "en" only when nothing is stored.
     */
    @JvmStatic
    fun getLanguage(): String = getPreferences().getString("pref_languagecom.hrd.vocabulary", "en") ?: "en"

    /**
     * On Android, putString with null removes the key, so passing null clears the token and
     * getPushToken returns null.
     */
    @JvmStatic
    fun setPushToken(value: String?) {
        getPreferences().edit { putString("push_tokencom.hrd.vocabulary", value) }
    }

    @JvmStatic
    fun getPushToken(): String? = getPreferences().getString("push_tokencom.hrd.vocabulary", null)

    @JvmStatic
    fun setCrossPromotionLastShow(identifier: String, value: Long) {
        getPreferences().edit { putLong("cross_promotion_last_show_com.velmerel.vocabulary_$identifier", value) }
    }

    @JvmStatic
    fun getCrossPromotionLastShow(identifier: String) =
        getPreferences().getLong("cross_promotion_last_show_com.velmerel.vocabulary_$identifier", 0L)

    @JvmStatic
    fun setDarkMode(value: Boolean) {
        val previous = getPreferences().getBoolean("pref_dark_modecom.hrd.vocabulary", false)
        getPreferences().edit { putBoolean("pref_dark_modecom.hrd.vocabulary", value) }
        if (previous != value) {
            // Any exception from the notifier is caught and passed to Logger. The preference is
            // already written, so a failed notification leaves the new value stored anyway.
            runCatching { DarkModeNotifier.notifyChanged(ServiceLocator.getContext()) }
                .let { Logger.logFailure(it) }
        }
    }

    @JvmStatic
    fun isDarkMode() = getPreferences().getBoolean("pref_dark_modecom.hrd.vocabulary", false)

    /**
     * Writes the selected mode, reads it back at once and turns it into the dark-mode flag. The
     * read-back sees the value just written, so the 999 default is never reached here.
     */
    fun setModeSelected(value: Int, context: Context) {
        getPreferences().edit {
            putInt("pref_mode_selectedcom.hrd.vocabulary", value)
        }
        val currentMode = getPreferences().getInt("pref_mode_selectedcom.hrd.vocabulary", 999)
        // 0 forces light, 1 forces dark, anything else follows the system setting
        val isDarkMode = when (currentMode) {
            // Example: value 2 is neither 0 nor 1, so isDarkMode follows
            // ContextUtils.isSystemDarkMode(context). Then setDarkMode notifies only if the result
            // differs from the stored flag.
            0 -> false
            1 -> true
            else -> ContextUtils.isSystemDarkMode(context)
        }
        setDarkMode(isDarkMode)
    }

    /**
     * 999 means no mode has been saved yet. setModeSelected treats it like any other value besides
     * 0 and 1 and follows the system setting.
     */
    fun getModeSelected(): Int = getPreferences().getInt("pref_mode_selectedcom.hrd.vocabulary", 999)


    @JvmStatic
    fun setNumberQuotesRead(value: Int) {
        getPreferences().edit {
            putInt("pref_numbeR_quotes_readcom.hrd.vocabulary", value)
        }
    }

    @JvmStatic
    fun getNumberQuotesRead() = getPreferences().getInt("pref_numbeR_quotes_readcom.hrd.vocabulary", 0)

    /** The number of quotes read, as a property over getNumberQuotesRead/setNumberQuotesRead. */
    var quotesRead: Int
        get() = getNumberQuotesRead()
        set(value) = setNumberQuotesRead(value)

    /**
     * count sits between the prefix and the suffix, so every milestone has its own flag. Example:
     * count 50 gives "pref_read_milestone_fired_50com.hrd.vocabulary".
     */
    private fun readMilestoneKey(count: Int) = "pref_read_milestone_fired_${count}com.velmerel.vocabulary"

    fun markReadMilestoneFired(count: Int) {
        getPreferences().edit { putBoolean(readMilestoneKey(count), true) }
    }

    /**
     * A milestone that was never marked reads as false. Marking it again only rewrites true.
     */
    fun isReadMilestoneFired(count: Int) = getPreferences().getBoolean(readMilestoneKey(count), false)

    @JvmStatic
    fun getTags(): List<Tag> {
        val json = getPreferences().getString("pref_tagscom.hrd.vocabulary", null)
        // Builds the runtime List<Tag> type, since generic arguments are erased and Gson needs
        // them to build Tag elements.
        val type = TypeToken.getParameterized(List::class.java, Tag::class.java).type
        return runCatching { Gson().fromJson<List<Tag>?>(json, type) }
            .onFailure { e ->
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            .map { it?.toList() }
            .run {
                // Both the null result and the failure path end here as an empty list, so callers
                // never get null.
                getOrNull() ?: listOf()
            }
    }

    @JvmStatic
    fun saveTags(tags: List<Tag>) {
        runCatching { JsonProvider.adapter.toJson(tags) }
            .also {
                // The preference is written only when serialization succeeds. On failure the
                // stored tags stay as they were.
                it.getOrNull()?.let { string ->
                    getPreferences().edit {
                        putString(
                            "pref_tagscom.hrd.vocabulary",
                            string
                        )
                    }
                }
                // The feed reload is requested only after a successful write. A failed
                // serialization skips the reload and goes to Logger.
                if (it.isSuccess) {
                    FeedManager.reloadIfSpecialCollection()
                }
            }
            .let { Logger.logFailure(it) }
    }

    fun isPersonalizationAllowed(): Boolean {
        // Personalization needs all three at once: tracking consent, marketing consent and not
        // under age. Example: consent true, marketing true, under age true gives false.
        return isTrackingConsentGranted() && isMarketingGranted() && isUnderAge().not()
    }

    fun canPersonalize() = isPersonalizationAllowed()

    fun setMarketingGranted(value: Boolean) {
        getPreferences().edit { putBoolean("pref_marketing_granted_com.velmerel.vocabulary", value) }
    }

    fun isMarketingGranted(): Boolean {
        // Defaults to true, so marketing counts as granted until setMarketingGranted(false) is
        // called.
        return getPreferences().getBoolean("pref_marketing_granted_com.velmerel.vocabulary", true)
    }

    fun setUnderAge(value: Boolean) {
        getPreferences().edit { putBoolean("pref_is_under_age_com.velmerel.vocabulary", value) }
    }

    fun isUnderAge(): Boolean {
        return getPreferences().getBoolean("pref_is_under_age_com.velmerel.vocabulary", false)
    }

    /**
     * Whether the third-party ad and tracking SDKs may start: tracking consent is granted and the
     * user is not under age.
     */
    fun isAdsAllowed(): Boolean = isTrackingConsentGranted() && !isUnderAge()

    fun setTrackingConsentGranted(value: Boolean) {
        getPreferences().edit { putBoolean("pref_tracking_consent_granted_com.velmerel.vocabulary", value) }
    }

    /**
     * Reading this can write. The first call without a stored value saves a value, and every later
     * call returns that saved value.
     */
    fun isTrackingConsentGranted(): Boolean {
        // Users who already opened the app before consent was tracked are treated as granted
        if (!getPreferences().contains("pref_tracking_consent_granted_com.velmerel.vocabulary")) {
            // Seeded from whether an access date exists. A user with no date from setDateAccessApp
            // gets false. Once seeded, a later access date does not change it, because only
            // setTrackingConsentGranted overwrites it.
            getPreferences().edit { putBoolean("pref_tracking_consent_granted_com.velmerel.vocabulary", getDateAccessApp() != null) }
        }
        return getPreferences().getBoolean("pref_tracking_consent_granted_com.velmerel.vocabulary", false)
    }

    @JvmStatic
    fun isPremium(): Boolean {
        return getPreferences().getBoolean("premium_com.velmerel.vocabulary", false)
    }

    @JvmStatic
    fun setPremium(value: Boolean) {
        getPreferences().edit {
            putBoolean("premium_com.velmerel.vocabulary", value)
        }
        refreshState()
    }

    @JvmStatic
    fun isBillingChecked(): Boolean {
        return getPreferences().getBoolean("pref_has_checked_billing_com.velmerel.vocabulary", false)
    }

    @JvmStatic
    fun setBillingChecked(billingChecked: Boolean) {
        getPreferences().edit { putBoolean("pref_has_checked_billing_com.velmerel.vocabulary", billingChecked) }
    }

    @JvmStatic
    fun setPremiumSupabase(value: Boolean) {
        getPreferences().edit {
            putBoolean("premium_supabasecom.hrd.vocabulary", value)
        }
        refreshState()
    }

    @JvmStatic
    fun isPremiumSupabase() = getPreferences().getBoolean("premium_supabasecom.hrd.vocabulary", false)

    @JvmStatic
    fun setSubscriptionStatus(value: String?) {
        getPreferences().edit {
            putString("subscription_status_com.velmerel.vocabulary", value)
        }
    }

    @JvmStatic
    fun getSubscriptionStatus() = getPreferences().getString("subscription_status_com.velmerel.vocabulary", "free")

    @JvmStatic
    fun setSubscriptionAutorenewalStatus(value: String?) {
        getPreferences().edit {
            putString("subscription_autorenewal_status_com.velmerel.vocabulary", value)
        }
    }

    @JvmStatic
    fun getSubscriptionAutorenewalStatus() = getPreferences().getString("subscription_autorenewal_status_com.velmerel.vocabulary", "none")

    @JvmStatic
    fun setBillingIssueState(value: String?) {
        getPreferences().edit {
            putString("billing_issue_state_com.velmerel.vocabulary", value)
        }
    }

    @JvmStatic
    fun getBillingIssueState() = getPreferences().getString("billing_issue_state_com.velmerel.vocabulary", null)

    @JvmStatic
    fun setPremiumTier(value: String?) {
        getPreferences().edit {
            putString("premium_tier_com.velmerel.vocabulary", value)
        }
    }

    @JvmStatic
    fun getPremiumTier(): String? {
        return getPreferences().getString("premium_tier_com.velmerel.vocabulary", "none")
    }

    /**
     * These two keys have no app suffix, unlike most keys here. Keep the exact strings when
     * changing them.
     */
    fun setPremiumExpiresDate(value: String) {
        getPreferences().edit { putString("premium_expires_date", value) }
    }

    /**
     * An empty string means no date is stored. The getter never returns null.
     */
    fun getPremiumExpiresDate() = getPreferences().getString("premium_expires_date", "") ?: ""

    fun setPremiumPurchasedDate(value: String) {
        getPreferences().edit { putString("premium_purchased_date", value) }
    }

    fun getPremiumPurchasedDate() = getPreferences().getString("premium_purchased_date", "") ?: ""

    @JvmStatic
    fun setBillingGracePeriodEndDate(value: String?) {
        getPreferences().edit {
            putString("billing_grace_period_end_date_com.velmerel.vocabulary", value)
        }
    }

    @JvmStatic
    fun getBillingGracePeriodEndDate() = getPreferences().getString("billing_grace_period_end_date_com.velmerel.vocabulary", null)

    @JvmStatic
    fun setBillingIssue(value: String?) {
        getPreferences().edit {
            putString("billing_issue_com.velmerel.vocabulary", value)
        }
    }

    @JvmStatic
    fun getBillingIssue() = getPreferences().getString("billing_issue_com.velmerel.vocabulary", null)

    /**
     * Stores today's date string from DateFormatter. The same helper's format must be used
     * wherever getBillingIssueShowDate is compared with a date.
     */
    fun markBillingIssueShownToday() {
        getPreferences().edit { putString("billing_issue_show_datecom.hrd.vocabulary", DateFormatter.today()) }
    }

    /**
     * The non-null assertion holds because a non-null default is passed. A key cleared by a null
     * write is absent and returns the default, so "01-01-2000" comes back until the first mark.
     */
    fun getBillingIssueShowDate(): String =
        getPreferences().getString("billing_issue_show_datecom.hrd.vocabulary", "01-01-2000")!!


    @JvmStatic
    fun setBillingRecoverySuccess(value: Boolean) {
        getPreferences().edit {
            putBoolean("billing_recovery_success_com.velmerel.vocabulary", value)
        }
    }

    @JvmStatic
    fun isBillingRecoverySuccess() = getPreferences().getBoolean("billing_recovery_success_com.velmerel.vocabulary", false)

    fun setIsFirstTime(value: Boolean) {
        getPreferences().edit { putBoolean("pref_first_time_com.velmerel.vocabulary", value) }
    }

    fun isFirstTime(): Boolean {
        return getPreferences().getBoolean("pref_first_time_com.velmerel.vocabulary", true)
    }

    @JvmStatic
    fun setFirstTime(firstTime: Boolean) {
        getPreferences().edit { putBoolean("pref_first_time_com.velmerel.vocabulary", firstTime) }
    }

    /**
     * Forgets the first-time flag, so isFirstTime is true again.
     */
    @JvmStatic
    fun removeSettings() {
        getPreferences().edit { remove("pref_first_time_com.velmerel.vocabulary") }
    }

    fun isFavoritesInFeedEnabled() = getPreferences().getBoolean("favorites_in_feed_enabled", true)

    /**
     * A stored 0L means no injection yet and becomes null. Any other value is turned into a Date
     * by Clock.toDate.
     */
    fun getFavoritesInFeedLastInjection() = getPreferences().getLong("favorites_in_feed_last_injection", 0L)
        .takeIf { it != 0L }
        ?.let { Clock.toDate(it) }

    fun getFavoritesInFeedReadCount() = getPreferences().getInt("favorites_in_feed_read_count", 0)

    /**
     * A null date does nothing and leaves the last stored time in place. Many other setters here
     * clear their key on null instead.
     */
    fun setLastAppInteraction(value: Date?) {
        value?.let {
            getPreferences().edit {
                putLong("last_app_interaction", it.time)
            }
        }
    }

    fun setFirstTimeApp(value: Boolean) {
        getPreferences().edit { putBoolean("first_time_appcom.hrd.vocabulary", value) }
    }

    fun isFirstTimeApp(): Boolean {
        return getPreferences().getBoolean("first_time_appcom.hrd.vocabulary", true)
    }

    fun markLanguageNotFirst() {
        getPreferences().edit { putBoolean("pref_language_firstcom.hrd.vocabulary", false) }
    }

    fun isLanguageFirst(): Boolean {
        return getPreferences().getBoolean("pref_language_firstcom.hrd.vocabulary", true)
    }


    fun setSkinName(value: String?) {
        getPreferences().edit { putString("skin_name", value) }
    }

    fun getSkinName(): String? = getPreferences().getString("skin_name", null)

    /**
     * Any call also records previous premium as true, even setHaveSubscription(false).
     * isPreviousPremium therefore stays true after the first call.
     */
    fun setHaveSubscription(value: Boolean) {
        getPreferences().edit { putBoolean("have_subscriptioncom.hrd.vocabulary", value) }
        setPreviousPremium(true)
    }

    fun haveSubscription() = getPreferences().getBoolean("have_subscriptioncom.hrd.vocabulary", false)

    fun setThemesScreenCountCreated(value: Int) {
        getPreferences().edit { putInt("themes_screen_count_created", value) }
    }

    fun getThemesScreenCountCreated() = getPreferences().getInt("themes_screen_count_created", 0)

    fun setHomeScreenCountCreated(value: Int) {
        getPreferences().edit {
            putInt("home_screen_count_created", value)
        }
    }

    fun getHomeScreenCountCreated() = getPreferences().getInt("home_screen_count_created", 0)

    fun setQuoteSwiped(value: Boolean) {
        getPreferences().edit { putBoolean("quote_swipedcom.hrd.vocabulary", value) }
    }

    fun isQuoteSwiped() = getPreferences().getBoolean("quote_swipedcom.hrd.vocabulary", false)

    fun setTooltipCategoriesViewed(value: Boolean) {
        getPreferences().edit {
            putBoolean("tooltip_categories_viewed", value)
        }
    }

    /**
     * Until the quiz tooltip key is written, the default is derived from the saved-in-collections
     * count. Example: 4 saved gives false, and 5 or more gives true.
     */
    fun isQuizTooltipViewed() = getPreferences().getBoolean("quiz_tooltip_viewed", getSavedInCollections() >= 5)

    /**
     * The debug message is logged on every call, whatever value is passed.
     */
    fun setNumberQuotesShared(value: Int) {
        Logger.debug("SettingsManager", "Increased share count")
        getPreferences().edit {
            putInt("pref_number_quotes_sharedcom.hrd.vocabulary", value)
        }
    }

    fun getNumberQuotesShared() = getPreferences().getInt("pref_number_quotes_sharedcom.hrd.vocabulary", 0)

    fun setQuotesReadSinceAd(value: Int) {
        getPreferences().edit {
            putInt("quotes_read_since_ad", value)
        }
    }

    fun getQuotesReadSinceAd() = getPreferences().getInt("quotes_read_since_ad", 0)

    private fun createFalseFlag() = MutableStateFlow(false)

    fun refreshState() {
        settingsState.value = isTrue()
    }

    fun getSettingsStateFlow(): StateFlow<Boolean> = settingsState

    /**
     * Starts at 28 when nothing is stored. decrementQuotesBeforeAds counts it down and never goes
     * below 0.
     */
    fun getQuotesBeforeAds() = getPreferences().getInt("pref_quotes_before_adscom.hrd.vocabulary", 28)

    /**
     * Returns the user to the free setup in order. It clears premium (which refreshes the state
     * flow), turns the watermark back on, restores the default mix if no active mix is free,
     * switches off a random or premium font, turns off premium routines and sets the voice id
     * below.
     */
    fun resetUserState() {
        setPremium(false)
        setWatermarkEnabled(true)
        // Own mixes that are free topics are kept. The default mix is reapplied only when none of
        // them is free, e.g. own mixes that are all premium topics give an empty list and the
        // default is reapplied.
        val activeFreeMixIds = CategoryManager.getOwnMixIds().filter {
            CategoryManager.isFree(it)
        }
        if (activeFreeMixIds.isEmpty()) {
            CategoryManager.reapplyDefaultOwnMix()
        }
        // Both the "random" font and any font with isPremiumVip are replaced by FontSettings'
        // default font id.
        if (FontManager.getCurrentFont().name == "random" || FontManager.getCurrentFont().isPremiumVip()) {
            FontManager.setFont(FontChoice.Specific(FontSettings.getDefault().id))
        }
        // map is used only for its side effect. Each premium routine object from the repository
        // has isActive set to false, and the mapped list is thrown away.
        RoutineRepository.getRoutines().map { routine ->
            if (routine.isPremium) {
                routine.isActive = false
            }
        }
        // A fixed voice id is written even when the user had chosen another voice.
        setSelectedAiVoice("ED42pF7eL0Ra2a7LdlOv")
    }

    fun setTapToActivateShow(value: Boolean) {
        getPreferences().edit {
            putBoolean("tap_to_activate_show", value)
        }
    }

    fun isTapToActivateShow() = getPreferences().getBoolean("tap_to_activate_show", true)

    fun setTapToActivateCheck(value: Boolean) {
        getPreferences().edit {
            putBoolean("tap_to_activate_check", value)
        }
    }

    fun isTapToActivateCheck() = getPreferences().getBoolean("tap_to_activate_check", false)

    fun setDateSaleCascadeShowed(value: String?) {
        getPreferences().edit {
            putString("date_sale_cascade_showed", value)
        }
    }

    fun getDateSaleCascadeShowed(): String? {
        return getPreferences().getString("date_sale_cascade_showed", null)
    }

    fun setNewRateShown(value: String?) {
        getPreferences().edit { putString("pref_new_rate_showed", value) }
    }

    fun getNewRateShown() = getPreferences().getString("pref_new_rate_showed", null)

    fun setPreviousPremium(value: Boolean) {
        getPreferences().edit {
            putBoolean("previous_premium_com.velmerel.vocabulary", value)
        }
    }

    fun isPreviousPremium() = getPreferences().getBoolean("previous_premium_com.velmerel.vocabulary", false)

    fun setCrownSaleBadgeShown(value: Boolean) {
        getPreferences().edit { putBoolean("crown_sale_badge_showncom.hrd.vocabulary", value) }
    }

    fun isCrownSaleBadgeShown() = getPreferences().getBoolean("crown_sale_badge_showncom.hrd.vocabulary", false)

    fun setPromoteWidgetsNotificationViewed(value: Boolean) {
        getPreferences().edit { putBoolean("promote_widgets_notification_viewed", value) }
    }

    fun isPromoteWidgetsNotificationViewed() = getPreferences().getBoolean("promote_widgets_notification_viewed", false)

    fun setTryPracticeNotificationViewed(value: Boolean) {
        getPreferences().edit { putBoolean("try_practice_notification_viewed", value) }
    }

    fun isTryPracticeNotificationViewed() = getPreferences().getBoolean("try_practice_notification_viewed", false)

    fun setDateAccessApp(value: String?) {
        getPreferences().edit {
            putString("pref_date_access_appcom.hrd.vocabulary", value)
        }
    }

    /**
     * Day count from the stored access date to now through Clock.daysBetween. With no stored date,
     * getAccessDate returns the current time, so -1 appears only when getAccessDate returns null.
     */
    fun getDaysSinceAccess(): Int {
        return getAccessDate()?.let { Clock.daysBetween(it, Date()) } ?: -1
    }

    fun getAccessDate(): Date? {
        // With nothing stored, the current time is returned instead of null, so a missing access
        // date counts as today.
        val dateAccessApp = getDateAccessApp() ?: return Date()
        // The stored string must use the yyyyMMdd pattern. Whatever Clock.parse returns for a
        // malformed string is passed straight to the caller.
        return Clock.parse(dateAccessApp, "yyyyMMdd", DatePatterns.getLocale())
    }

    fun getDateAccessApp() = getPreferences().getString("pref_date_access_appcom.hrd.vocabulary", null)

    fun setDateAccessCategories(value: String?) {
        getPreferences().edit { putString("pref_date_access_categoriescom.hrd.vocabulary", value) }
    }

    fun getDateAccessCategories() = getPreferences().getString("pref_date_access_categoriescom.hrd.vocabulary", null)

    fun setDateAccessThemes(value: String?) {
        getPreferences().edit { putString("pref_date_access_themescom.hrd.vocabulary", value) }
    }

    fun getDateAccessThemes() = getPreferences().getString("pref_date_access_themescom.hrd.vocabulary", null)

    fun setCategoriesLastUpdate(value: String?) {
        getPreferences().edit { putString("categories_last_update_com.velmerel.vocabulary", value) }
    }

    fun getCategoriesLastUpdate() = getPreferences().getString("categories_last_update_com.velmerel.vocabulary", null)

    fun setPracticeSound(value: Boolean) {
        getPreferences().edit { putBoolean("pref_practice_soundcom.hrd.vocabulary", value) }
    }

    fun isPracticeSound() = getPreferences().getBoolean("pref_practice_soundcom.hrd.vocabulary", false)

    fun setPracticeSoundEnabled(value: Boolean) = setPracticeSound(value)

    fun isPracticeSoundEnabled() = isPracticeSound()

    /**
     * How many times an app icon has been picked; the icon screen compares it with the ad
     * frequency of the appIcons group.
     */
    fun setAppIconCounter(value: Int) {
        getPreferences().edit { putInt("app_icon_countercom.hrd.vocabulary", value) }
    }

    fun getAppIconCounter() = getPreferences().getInt("app_icon_countercom.hrd.vocabulary", 0)

    // Stored as "<date millis>#<days left>"
    fun setRenewalDaysLeft(value: RenewalDaysLeft?) {
        // Null removes the key, so getRenewalDaysLeft returns null afterwards.
        getPreferences().edit {
            if (value == null) remove("pref_renewal_days_left")
            else putString("pref_renewal_days_left", "${value.date.time}#${value.daysLeft}")
        }
    }

    /**
     * Splits the stored string on "#" into epoch millis and a day count. Example: "1000#5" gives
     * Date(1000) and 5. It relies on the format written by setRenewalDaysLeft.
     */
    fun getRenewalDaysLeft(): RenewalDaysLeft? {
        val raw = getPreferences().getString("pref_renewal_days_left", null) ?: return null
        val parts = raw.split("#")
        return RenewalDaysLeft(Date(parts[0].toLong()), parts[1].toInt())
    }

    fun setDateWhitelistStart(value: Long) {
        getPreferences().edit { putLong("pref_date_whitelist_start_datecom.hrd.vocabulary", value) }
    }

    fun getDateWhitelistStart() = getPreferences().getLong("pref_date_whitelist_start_datecom.hrd.vocabulary", 0L)

    fun setDateWhitelistEnd(value: Long) {
        // Changing the whitelist end refreshes the shared state flow. The start and check setters
        // do not.
        getPreferences().edit { putLong("pref_date_whitelist_end_datecom.hrd.vocabulary", value) }
        refreshState()
    }

    fun getDateWhitelistEnd() = getPreferences().getLong("pref_date_whitelist_end_datecom.hrd.vocabulary", 0L)

    fun setDateWhitelistCheck(value: Long) {
        getPreferences().edit { putLong("pref_date_whitelist_checkcom.hrd.vocabulary", value) }
    }

    fun getDateWhitelistCheck() = getPreferences().getLong("pref_date_whitelist_checkcom.hrd.vocabulary", 0L)

    /**
     * Copies the ad config with every placement group passed through sanitizeGroup. A missing
     * group comes back as an empty group instead of null.
     */
    private fun sanitizeAds(ads: FirebaseAdsJson): FirebaseAdsJson {
        return ads.copy(
            readQuotes = ads.readQuotes.sanitizeGroup(),
            main = ads.main.sanitizeGroup(),
            themes = ads.themes.sanitizeGroup(),
            categories = ads.categories.sanitizeGroup(),
            appIcons = ads.appIcons.sanitizeGroup(),
            saveImage = ads.saveImage.sanitizeGroup()
        )
    }

    // Drops waterfall entries that are null or have no type
    private fun FirebaseGroupAd?.sanitizeGroup(): FirebaseGroupAd {
        // A missing group becomes one with 0 and an empty waterfall, so callers can read it
        // without null checks.
        if (this == null) return FirebaseGroupAd(0, emptyList())
        // A null waterfall stays null. Example: [a, null, b with no type] becomes [a].
        val cleaned = waterfall?.filterNotNull()?.filter { it.type != null }
        return copy(waterfall = cleaned)
    }

    /**
     * The ad setup from remote config, as getAdsConfig reads it.
     */
    fun getRemoteConfig(): FirebaseAdsJson = getAdsConfig()

    /**
     * Reads the ad setup JSON from remote config. It falls back to a default FirebaseAdsJson when
     * the string is blank, when parsing throws, or when Gson returns null.
     */
    fun getAdsConfig(): FirebaseAdsJson {
        val ads = RemoteConfigManager.getString(RemoteConfigKeys.AdServingSignal, "")
        if (ads.isBlank()) return FirebaseAdsJson()
        return runCatching {
            // requireNotNull turns a null parse result into an exception. That case then takes the
            // same logged fallback as a malformed string.
            sanitizeAds(requireNotNull(GsonProvider.gson.fromJson(ads, FirebaseAdsJson::class.java)))
        }
            .let { Logger.logFailure(it) }
            .getOrNull() ?: FirebaseAdsJson()
    }

    fun setMonkeyMmpPendingBody(body: String?) {
        getPreferences().edit { putString("pref_monkeymmp_pending_bodycom.hrd.vocabulary", body) }
    }

    fun getMonkeyMmpPendingBody(): String? {
        return getPreferences().getString("pref_monkeymmp_pending_bodycom.hrd.vocabulary", null)
    }

    /**
     * Clearing the pending body and setting the done flag happen in one edit, so the two changes
     * are applied together.
     */
    fun markMonkeyMmpDone() {
        getPreferences().edit {
            remove("pref_monkeymmp_pending_bodycom.hrd.vocabulary")
            putBoolean("pref_monkeymmp_donecom.hrd.vocabulary", true)
        }
    }

    fun isMonkeyMmpDone(): Boolean {
        return getPreferences().getBoolean("pref_monkeymmp_donecom.hrd.vocabulary", false)
    }

    fun setDateOpen(value: String?) {
        getPreferences().edit { putString("pref_date_opencom.hrd.vocabulary", value) }
    }

    fun getDateOpen(): String? {
        return getPreferences().getString("pref_date_opencom.hrd.vocabulary", null)
    }

    /**
     * The day of the last app open, kept as a DateFormatter day string under getDateOpen's key;
     * null until the first open stores one.
     */
    var openDate: Date?
        get() = getDateOpen()?.let { Clock.parse(it, DateFormatter.DAY_PATTERN) }
        set(value) = setDateOpen(value?.let { DateFormatter.format(it) })

    fun setActionsTriggeredSinceAd(value: Int) {
        getPreferences().edit { putInt("actions_triggered_since_ad", value) }
    }

    fun getActionsTriggeredSinceAd(): Int {
        return getPreferences().getInt("actions_triggered_since_ad", 0)
    }

    fun setThemesCategoriesSelectedSinceAd(value: Int) {
        getPreferences().edit { putInt("themes_categories_selected_since_ad", value) }
    }

    fun getThemesCategoriesSelectedSinceAd(): Int {
        return getPreferences().getInt("themes_categories_selected_since_ad", 0)
    }

    fun setSavedImagesSinceAd(value: Int) {
        getPreferences().edit { putInt("saved_images_since_ad", value) }
    }

    fun getSavedImagesSinceAd(): Int {
        return getPreferences().getInt("saved_images_since_ad", 0)
    }

    // Assigns a random A/B population (1..4) on first access and keeps it afterwards
    fun getAbPopulation(): Int {
        // -1 marks "not assigned yet". Only the values 1 to 4 are ever stored here.
        val stored = getPreferences().getInt("ab_population", -1)
        if (stored != -1) return stored
        val assigned = listOf(1, 2, 3, 4).random()
        // The value is saved on the first call, so later calls return the same population.
        getPreferences().edit { putInt("ab_population", assigned) }
        return assigned
    }

    @JvmStatic
    fun setSubscriptionEndReminderEnabled(enabled: Boolean) {
        getPreferences().edit { putBoolean("pref_subscription_end_reminder_enabled", enabled) }
    }

    @JvmStatic
    fun isSubscriptionEndReminderEnabled() = getPreferences().getBoolean("pref_subscription_end_reminder_enabled", false)

    /**
     * Also removes an older key in the same edit. A null date writes a null string, which clears
     * reminder_first_of_day.
     */
    fun setReminderFirstOfDay(value: Date?) {
        getPreferences().edit {
            // Removing an absent key has no effect, so repeated calls are harmless.
            remove("promote_favorite_reminder_first_of_day")
            putString("reminder_first_of_day", value?.let { Clock.format(it, "yyyyMMdd") })
        }
    }

    fun setVolumeAlertShowDates(dateIntervalState: DateIntervalState) {
        // Saved as start and end epoch millis joined by "#", e.g. "1000#2000".
        val combined = "${dateIntervalState.startDate.time}#${dateIntervalState.endDate.time}"
        getPreferences().edit { putString("volume_alert_show_date_com.velmerel.vocabulary", combined) }
    }

    fun getVolumeAlertShowDates(): DateIntervalState? {
        val raw = getPreferences().getString("volume_alert_show_date_com.velmerel.vocabulary", null) ?: return null
        // A stored value without "#" gives null instead of being split.
        if (!raw.contains("#")) return null
        // first and last are the two halves when exactly one "#" is present. Example: "1000#2000"
        // gives 1000 and 2000.
        val dates = raw.split("#").map { Date(it.toLong()) }
        return DateIntervalState(dates.first(), dates.last())
    }

    fun setVerseOfTheDayShownDay(value: String?) {
        getPreferences().edit { putString("verse_of_the_day_shown_day", value) }
    }

    fun setWinbackReminderAt(value: Long) {
        getPreferences().edit { putLong("winback_reminder_at", value) }
    }

    fun getWinbackReminderAt() = getPreferences().getLong("winback_reminder_at", 0L)

    fun setTrialEndingReminderAt(value: Long) {
        getPreferences().edit { putLong("trial_ending_reminder_at", value) }
    }

    fun getTrialEndingReminderAt() = getPreferences().getLong("trial_ending_reminder_at", 0L)

    fun setAdBibleCategoryShowed(value: Boolean) {
        getPreferences().edit { putBoolean("ad_bible_category_showed", value) }
    }

    fun isAdBibleCategoryShowed() = getPreferences().getBoolean("ad_bible_category_showed", false)

    /**
     * Any stored value below the constant written by markNewCategoriesAlertShowed reads as not
     * shown, including the default 0.
     */
    fun isNewCategoriesAlertShowed() = getPreferences().getInt("pref_new_categories_alert_showed", 0) >= 1000758

    fun markNewCategoriesAlertShowed() {
        getPreferences().edit { putInt("pref_new_categories_alert_showed", 1000758) }
    }

    fun decrementQuotesBeforeAds() {
        // Example: 28 becomes 27, 1 becomes 0, and 0 stays 0 because -1 is clamped.
        val new = (getQuotesBeforeAds() - 1).let { if (it <= 0) 0 else it }
        getPreferences().edit { putInt("pref_quotes_before_adscom.hrd.vocabulary", new) }
    }

    fun setSavedInCollections(value: Int) {
        getPreferences().edit { putInt("saved_in_collections", value) }
    }

    fun getSavedInCollections(): Int {
        return getPreferences().getInt("saved_in_collections", 0)
    }

    fun setAdShowedLastSeconds(value: Boolean) {
        getPreferences().edit { putBoolean("ad_showed_last_seconds", value) }
    }

    fun isAdShowedLastSeconds(): Boolean {
        return getPreferences().getBoolean("ad_showed_last_seconds", false)
    }

    @JvmStatic
    fun markRateDownShown() {
        getPreferences().edit { putBoolean("pref_rate_down_com.velmerel.vocabulary", true) }
    }

    fun isRateDownShown(): Boolean {
        return getPreferences().getBoolean("pref_rate_down_com.velmerel.vocabulary", false)
    }

    fun setMixpanelDistinctId(value: String?) {
        getPreferences().edit { putString("pref_mixpanel_distinct_id_namecom.hrd.vocabulary", value) }
    }

    /**
     * Creates a distinct id on first use with IdGenerator and saves it, so every later call
     * returns the same id.
     */
    fun getMixpanelDistinctId(): String {
        var id = getPreferences().getString("pref_mixpanel_distinct_id_namecom.hrd.vocabulary", null)
        if (id == null) {
            id = IdGenerator.generate()
            setMixpanelDistinctId(id)
        }
        return id
    }

    fun isTopicOnboardingCompleted() = getPreferences().getBoolean("pref_topic_onboarding_completioncom.hrd.vocabulary", false)

    fun setTopicOnboardingCompletion(value: Boolean) {
        getPreferences().edit {
            putBoolean("pref_topic_onboarding_completioncom.hrd.vocabulary", value)
        }
    }

    fun isDebugTopicSubscribed() = getPreferences().getBoolean("pref_debug_topic_subscribedcom.hrd.vocabulary", false)

    fun setTopicFirstAppOpen(value: String?) {
        getPreferences().edit {
            putString("pref_topic_first_app_opencom.hrd.vocabulary", value)
        }
    }

    fun getTopicFirstAppOpen() = getPreferences().getString("pref_topic_first_app_opencom.hrd.vocabulary", null)

    fun setTopicLastAppEngagement(value: String?) {
        getPreferences().edit {
            putString("pref_topic_last_app_engagementcom.hrd.vocabulary", value)
        }
    }

    fun getTopicLastAppEngagement() = getPreferences().getString("pref_topic_last_app_engagementcom.hrd.vocabulary", null)

    fun setTopicPreviousCountry(value: String?) {
        getPreferences().edit {
            putString("pref_topic_previous_countrycom.hrd.vocabulary", value)
        }
    }

    fun getTopicPreviousCountry() = getPreferences().getString("pref_topic_previous_countrycom.hrd.vocabulary", null)

    fun setTopicPreviousGender(value: String?) {
        getPreferences().edit {
            putString("pref_topic_previous_gendercom.hrd.vocabulary", value)
        }
    }

    fun getTopicPreviousGender() = getPreferences().getString("pref_topic_previous_gendercom.hrd.vocabulary", null)

    fun setTopicPreviousLanguage(value: String?) {
        getPreferences().edit {
            putString("pref_topic_previous_languagecom.hrd.vocabulary", value)
        }
    }

    fun getTopicPreviousLanguage() = getPreferences().getString("pref_topic_previous_languagecom.hrd.vocabulary", null)

    fun setTopicPreviousTimezone(value: String?) {
        getPreferences().edit {
            putString("pref_topic_previous_timezonecom.hrd.vocabulary", value)
        }
    }

    fun getTopicPreviousTimezone() = getPreferences().getString("pref_topic_previous_timezonecom.hrd.vocabulary", null)

    fun setTopicPreviousSubscription(value: String?) {
        getPreferences().edit {
            putString("pref_topic_previous_subscriptioncom.hrd.vocabulary", value)
        }
    }

    fun getTopicPreviousSubscription() = getPreferences().getString("pref_topic_previous_subscriptioncom.hrd.vocabulary", null)

    fun setTopicPreviousReminderTimes(value: Set<String>) {
        getPreferences().edit {
            putStringSet("pref_topic_previous_reminder_timescom.hrd.vocabulary", value)
        }
    }

    /**
     * The set comes from SharedPreferences. Copy it before changing it, and store changes only
     * through setTopicPreviousReminderTimes.
     */
    fun getTopicPreviousReminderTimes() = getPreferences().getStringSet("pref_topic_previous_reminder_timescom.hrd.vocabulary", emptySet()) ?: emptySet()

    fun setTopicAppVersion(value: String?) {
        getPreferences().edit {
            putString("pref_topic_app_versioncom.hrd.vocabulary", value)
        }
    }

    fun getTopicAppVersion() = getPreferences().getString("pref_topic_app_versioncom.hrd.vocabulary", null)

    fun setSelectedAiVoice(value: String) {
        getPreferences().edit { putString("selected_ai_voice", value) }
    }

    fun getSelectedAiVoice(): String {
        // Falls back to VoicePlayer's default id while nothing is stored. resetUserState and
        // setSelectedAiVoice overwrite it.
        return getPreferences().getString("selected_ai_voice", VoicePlayer.defaultVoiceId) ?: ""
    }

    fun setSelectedBackgroundSound(value: String) {
        getPreferences().edit { putString("selected_background_sound", value) }
    }

    fun getSelectedBackgroundSound(): String {
        return getPreferences().getString("selected_background_sound", "no_sound") ?: ""
    }

    fun setAiVoicesBottomSheetShowed(value: Boolean) {
        getPreferences().edit { putBoolean("ai_voices_bottom_sheet_showed", value) }
    }

    fun isAiVoicesBottomSheetShowed() = getPreferences().getBoolean("ai_voices_bottom_sheet_showed", false)

    fun getSelectedTtsVoice() = getPreferences().getString("selected_tts_voice", "") ?: ""

    fun setUniqueUserId(value: String?) {
        getPreferences().edit { putString("pref_unique_user_idcom.hrd.vocabulary", value) }
    }

    fun getUniqueUserId() = getPreferences().getString("pref_unique_user_idcom.hrd.vocabulary", null)

    /**
     * The id third-party SDKs know the user by: the stored unique user id, null until one is set.
     */
    fun getUserId(): String? = getUniqueUserId()

    /**
     * Null is stored as 0L. The readers of these timestamps treat 0L as "never".
     */
    fun setTestLevelBottomSheetShowedDate(value: Long?) {
        getPreferences().edit {
            putLong("pref_test_level_bottom_sheet_showed_datecom.hrd.vocabulary", value ?: 0L)
        }
    }

    fun setPracticeReminderBottomSheetShowedDate(value: Long?) {
        getPreferences().edit {
            putLong("pref_practice_reminder_bottom_sheet_showed_datecom.hrd.vocabulary", value ?: 0L)
        }
    }

    fun setStatsTooltipLastShowedDate(value: Long?) {
        getPreferences().edit {
            putLong("pref_stats_tooltip_last_showed_datecom.hrd.vocabulary", value ?: 0L)
        }
    }

    fun setLastGamesActivityVisitDate(value: Long?) {
        getPreferences().edit {
            putLong("pref_last_games_activity_visit_datecom.hrd.vocabulary", value ?: 0L)
        }
    }

    /**
     * 0L, which is both the default and how a null date is stored, becomes null.
     */
    fun getLastGamesActivityVisitDate() = getPreferences().getLong("pref_last_games_activity_visit_datecom.hrd.vocabulary", 0L).takeIf { it != 0L }

    fun getDaysSinceLastGamesVisit(): Int {
        // With no stored visit, 9999 is returned. Otherwise it is the day count from the stored
        // visit to now via Clock.daysBetween.
        return getLastGamesActivityVisitDate()?.let { Clock.daysBetween(Date(it), Date()) } ?: 9999
    }

    fun setLastStatsAccessDate(value: Long?) {
        getPreferences().edit {
            putLong("pref_last_stats_access_datecom.hrd.vocabulary", value ?: 0L)
        }
    }

    fun setDeviceSoundVolume(value: Float) {
        getPreferences().edit { putFloat("pref_device_sound_volume", value) }
    }

    fun setThemeSoundVolume(value: Float) {
        getPreferences().edit { putFloat("pref_theme_sound_volume", value) }
    }

    /**
     * Device, quote and theme volumes default to 50f and the background volume to 20f. No range
     * check is done on values passed to the setters.
     */
    fun getDeviceSoundVolume() = getPreferences().getFloat("pref_device_sound_volume", 50f)

    fun getQuoteSoundVolume() = getPreferences().getFloat("pref_quote_sound_volume", 50f)

    fun getThemeSoundVolume() = getPreferences().getFloat("pref_theme_sound_volume", 50f)

    fun getBackgroundSoundVolume() = getPreferences().getFloat("pref_background_sound_volume", 20f)

    /** The background sound picked (a key of R.array.background_sound_keys), as getSelectedBackgroundSound. */
    fun getBackgroundSound(): String = getSelectedBackgroundSound()

    /** The voice that reads the words (a voice id of R.array.quote_voice_keys, or "no_voice"), as getSelectedAiVoice. */
    fun getQuoteVoice(): String = getSelectedAiVoice()

    /** Volumes from 0 to 100, as the getters above read them. */
    fun setBackgroundSoundVolume(value: Float) {
        getPreferences().edit { putFloat("pref_background_sound_volume", value) }
    }

    fun getQuoteVoiceVolume() = getQuoteSoundVolume()

    fun setQuoteVoiceVolume(value: Float) {
        getPreferences().edit { putFloat("pref_quote_sound_volume", value) }
    }

    fun getLduDeclaredUsRegion() = getPreferences().getString("pref_ldu_declared_us_regioncom.hrd.vocabulary", null)

    fun setGeoCountry(value: String?) {
        getPreferences().edit { putString("pref_ldu_geo_countrycom.hrd.vocabulary", value) }
    }

    fun getLduGeoCountry() = getPreferences().getString("pref_ldu_geo_countrycom.hrd.vocabulary", null)

    fun setGeoRegion(value: String?) {
        getPreferences().edit { putString("pref_ldu_geo_regioncom.hrd.vocabulary", value) }
    }

    fun getLduGeoRegion() = getPreferences().getString("pref_ldu_geo_regioncom.hrd.vocabulary", null)

    fun setGeoFetchedAt(value: Long) {
        getPreferences().edit { putLong("pref_ldu_geo_fetched_atcom.hrd.vocabulary", value) }
    }

    fun getLduGeoFetchedAt() = getPreferences().getLong("pref_ldu_geo_fetched_atcom.hrd.vocabulary", 0L)

    fun setInstallAttributionResolved(value: Boolean) {
        getPreferences().edit { putBoolean("pref_install_attribution_resolvedcom.hrd.vocabulary", value) }
    }

    fun isInstallAttributionResolved() = getPreferences().getBoolean("pref_install_attribution_resolvedcom.hrd.vocabulary", false)

    fun setInstallAttributionPendingRequest(value: String?) {
        getPreferences().edit { putString("pref_install_attribution_pending_requestcom.hrd.vocabulary", value) }
    }

    fun getInstallAttributionPendingRequest() = getPreferences().getString("pref_install_attribution_pending_requestcom.hrd.vocabulary", null)

    fun setInstallAttributionFirstAttemptAt(value: Long) {
        getPreferences().edit { putLong("pref_install_attribution_first_attempt_atcom.hrd.vocabulary", value) }
    }

    fun getInstallAttributionFirstAttemptAt() = getPreferences().getLong("pref_install_attribution_first_attempt_atcom.hrd.vocabulary", 0L)

    /**
     * Null removes the key, so this setting has three states: unknown, true or false.
     */
    fun setInstallAttributionEligible(value: Boolean?) {
        getPreferences().edit {
            if (value == null) remove("pref_install_attribution_eligiblecom.hrd.vocabulary")
            else putBoolean("pref_install_attribution_eligiblecom.hrd.vocabulary", value)
        }
    }

    fun getInstallAttributionEligible(): Boolean? {
        // contains tells the unset state apart from a stored false. Without it the false default
        // would hide "unknown".
        if (!getPreferences().contains("pref_install_attribution_eligiblecom.hrd.vocabulary")) return null
        return getPreferences().getBoolean("pref_install_attribution_eligiblecom.hrd.vocabulary", false)
    }

    fun setTiktokRegistrationSent(value: Boolean) {
        getPreferences().edit { putBoolean("pref_tiktok_registration_sentcom.hrd.vocabulary", value) }
    }

    fun isTiktokRegistrationSent() = getPreferences().getBoolean("pref_tiktok_registration_sentcom.hrd.vocabulary", false)

    fun setRefundRequestedFromInstall(value: Boolean) {
        getPreferences().edit { putBoolean("pref_refund_requested_from_install", value) }
    }

    fun isRefundRequestedFromInstall() = getPreferences().getBoolean("pref_refund_requested_from_install", false)

    fun setDay3SharePushShown(value: Boolean) {
        getPreferences().edit { putBoolean("day3_share_push_shown", value) }
    }

    fun isDay3SharePushShown() = getPreferences().getBoolean("day3_share_push_shown", false)

    fun setShareDragHintDismissed(value: Boolean) {
        getPreferences().edit { putBoolean("share_drag_hint_dismissed", value) }
    }

    fun isShareDragHintDismissed() = getPreferences().getBoolean("share_drag_hint_dismissed", false)

    fun setShareDragHintSessions(value: Int) {
        getPreferences().edit { putInt("share_drag_hint_sessions", value) }
    }

    fun getShareDragHintSessions() = getPreferences().getInt("share_drag_hint_sessions", 0)

    fun setPaywallsViewedCount(value: Int) {
        getPreferences().edit { putInt("paywalls_viewed_count", value) }
    }

    fun getPaywallsViewedCount() = getPreferences().getInt("paywalls_viewed_count", 0)

    /** The number of paywalls the user has seen, as a property over the count above. */
    var paywallsViewed: Int
        get() = getPaywallsViewedCount()
        set(value) = setPaywallsViewedCount(value)

    fun getLastFavoriteActionDate() = getPreferences().getLong("last_favorite_action_date", 0L)

    /** Whether the favorites goal nudge has been shown (goals.GoalNudge shows it once). */
    fun getGoalNudgeFlag() = getPreferences().getBoolean("goal_nudge_shown", false)

    fun setLastFavoriteActionDate(value: Long) {
        getPreferences().edit { putLong("last_favorite_action_date", value) }
    }

    fun getLastShareActionDate() = getPreferences().getLong("last_share_action_date", 0L)

    fun setLastShareActionDate(value: Long) {
        getPreferences().edit { putLong("last_share_action_date", value) }
    }

    fun setLastInfoIconInteraction(value: Long) {
        getPreferences().edit { putLong("last_info_icon_interaction_timestamp", value) }
    }

    fun setLastSaleReminderShowed(value: Date?) {
        getPreferences().edit {
            // Null is stored as 0L, which getLastSaleReminderShowed turns back into null.
            putLong("last_sale_reminder_showed", value?.time ?: 0L)
        }
    }

    fun getLastSaleReminderShowed() = getPreferences().getLong("last_sale_reminder_showed", 0L).takeIf { it != 0L }?.let { Date(it) }

    fun markWhatsNewShown(whatsNewType: WhatsNewType) {
        // The key comes from the WhatsNewType value, so each type has its own shown flag in this
        // store.
        getPreferences().edit { putBoolean(whatsNewType.preferenceKey, true) }
    }

    /** The day (yyyyMMdd) the word of the day last went out; null before the first. */
    fun getVerseOfTheDayShownDay(): String? = getPreferences().getString("verse_of_the_day_shown_day", null)

    /** True until the app's language is first stored (applyThemeSettings sets the default then). */
    val isFirstLanguage: Boolean
        get() = getPreferences().getBoolean("first_language", true)

    fun clearFirstLanguage() {
        getPreferences().edit { putBoolean("first_language", false) }
    }

    /** The user's A/B population (1..4), assigned once; the toolkit shows it. */
    fun getPopulation(): Int = getAbPopulation()

    /** Whether the "free today" section is switched off; off by default, so the section shows. */
    fun isFreeTodayDisabled() = getPreferences().getBoolean("pref_free_today_disabled_com.velmerel.vocabulary", false)

    /** When (epoch milliseconds) the app's first open was reported; 0 until FirstOpenReporter stores it. */
    fun getFirstOpenReportedAt() = getPreferences().getLong("pref_first_open_reported_atcom.hrd.vocabulary", 0L)

    fun setFirstOpenReportedAt(value: Long) {
        getPreferences().edit { putLong("pref_first_open_reported_atcom.hrd.vocabulary", value) }
    }

    /**
     * Whether the user went through the first-run onboarding (or, for users from before the flag,
     * came back after it); the winback paywall waits for it.
     */
    var isOnboardingCompleted: Boolean
        get() = getPreferences().getBoolean("pref_onboarding_completedcom.hrd.vocabulary", false)
        set(value) = getPreferences().edit { putBoolean("pref_onboarding_completedcom.hrd.vocabulary", value) }

    /** No ad may load: the stored premium state says the user has premium. */
    fun isAdsBlocked(): Boolean = alwaysTrue()

    /** The stored end of the billing grace period ("dd-MM-yyyy"), null while none is stored. */
    val gracePeriodEndDate: String?
        get() = getBillingGracePeriodEndDate()

    /** The day (yyyyMMdd) of the first app open; null until it is stored. */
    var appAccessDate: String?
        get() = getDateAccessApp()
        set(value) = setDateAccessApp(value)

    /** The day (yyyyMMdd) the themes were first seen; null until it is stored. */
    var themesAccessDate: String?
        get() = getDateAccessThemes()
        set(value) = setDateAccessThemes(value)

    /** The day (yyyyMMdd) the categories were first seen; null until it is stored. */
    var categoriesAccessDate: String?
        get() = getDateAccessCategories()
        set(value) = setDateAccessCategories(value)

    /** Whether the user wants a reminder before the trial ends (the manage-subscription switch); off by default. */
    fun isTrialReminderEnabled() = getPreferences().getBoolean("pref_trial_reminder_enabled", false)

    fun setTrialReminderEnabled(enabled: Boolean) {
        getPreferences().edit { putBoolean("pref_trial_reminder_enabled", enabled) }
    }

    /** Whole days since the first app open (appAccessDate, yyyyMMdd); -1 while none is stored. */
    fun daysSinceAppAccess(): Int {
        val firstDay = appAccessDate?.let { utils.DateUtils.parse(it, "yyyyMMdd") } ?: return -1
        return utils.DateUtils.daysBetween(firstDay, java.util.Date())
    }

    /** Stores the day (yyyyMMdd) the topics screen was visited, where categoriesAccessDate reads it. */
    fun saveCategoriesVisitDate(value: String) = setDateAccessCategories(value)

    /**
     * The day (yyyyMMdd) that the splash counts the app-open paywall's three days from: stored on
     * the first return and again when that paywall shows; null until then. A key of its own, as
     * [openDate] moves on with every open.
     */
    fun getOpenDate(): String? = getPreferences().getString("pref_open_paywall_datecom.hrd.vocabulary", null)

    @JvmName("setOpenPaywallDate")
    fun setOpenDate(value: Date) {
        getPreferences().edit { putString("pref_open_paywall_datecom.hrd.vocabulary", Clock.format(value, "yyyyMMdd")) }
    }

    /** The stored push registration token (same key as getPushToken/setPushToken). */
    var pushToken: String?
        @JvmName("pushTokenValue") get() = getPushToken()
        @JvmName("pushTokenStore") set(value) = setPushToken(value)

    /** Whether premium was ever held before (same key as isPreviousPremium()). */
    val isPreviousPremium: Boolean
        @JvmName("previousPremiumState") get() = isPreviousPremium()

    /** The raw subscription status last stored by setSubscriptionStatus; null while none is stored. */
    val previousSubscription: String?
        get() = getPreferences().getString("subscription_status_com.velmerel.vocabulary", null)

    fun isTopicOnboardingComplete(): Boolean = isTopicOnboardingCompleted()

    fun setTopicOnboardingComplete(value: Boolean) = setTopicOnboardingCompletion(value)

    /** The first-app-open topic already subscribed; null until one is stored. */
    val firstAppOpen: String?
        get() = getTopicFirstAppOpen()

    fun setFirstAppOpen(value: String?) = setTopicFirstAppOpen(value)

    fun getLastAppEngagement(): String? = getTopicLastAppEngagement()

    fun setLastAppEngagement(value: String?) = setTopicLastAppEngagement(value)

    /** The reminder-time topics last subscribed (a copy of the stored set). */
    val previousReminderTimes: Set<String>
        get() = getTopicPreviousReminderTimes().toSet()

    fun setPreviousReminderTimes(value: Set<String>) = setTopicPreviousReminderTimes(value)

    fun getPreviousGender(): String? = getTopicPreviousGender()

    fun setPreviousGender(value: String?) = setTopicPreviousGender(value)

    fun getPreviousLanguage(): String? = getTopicPreviousLanguage()

    fun setPreviousLanguage(value: String?) = setTopicPreviousLanguage(value)

    fun getPreviousCountry(): String? = getTopicPreviousCountry()

    fun setPreviousCountry(value: String?) = setTopicPreviousCountry(value)

    fun getPreviousTimezone(): String? = getTopicPreviousTimezone()

    fun setPreviousTimezone(value: String?) = setTopicPreviousTimezone(value)

    /** The day (yyyyMMdd) of the first app open as stored; null until it is stored. */
    val appAccessDateString: String?
        get() = getDateAccessApp()
    /** The ad serving setup (getAdsConfig). */
    fun loadAdServingConfig(): FirebaseAdsJson = getAdsConfig()

    /** The number of quotes read (getNumberQuotesRead). */
    fun getQuotesReadCount(): Int = getNumberQuotesRead()

    /** Whole days since the first app open (daysSinceAppAccess); -1 while none is stored. */
    fun getDaysSinceAppAccess(): Int = daysSinceAppAccess()
}
