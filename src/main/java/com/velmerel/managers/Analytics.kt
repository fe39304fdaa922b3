/*
 * Funnels the app's analytics through one shared object and passes every event and property change
 * to each registered handler. trackEvent is the path nearly every helper ends on. It drops blank
 * names, builds a fresh set of session properties, adds content metadata to feed quote events, and
 * then calls each handler with the properties followed by the event. The handler list is the
 * shared state: handlers added through addHandlers or addTracker receive every later broadcast
 * until they are removed. initialize must run before restartSync, because the context and
 * generator fields throw when read unset. A lock guards one pending content-database event, which
 * is held back until onboarding completes and then sent by flushPendingContentDatabaseInstall.
 */
package com.velmerel.managers

import com.velmerel.managers.ServiceLocator
import android.content.Context
import android.os.Build
import analytics.AnalyticsHandler
import analytics.AnalyticsMapping
import backgrounds.AnimatedBackgroundTypes
import billing.Callback
import com.android.billingclient.api.Purchase
import com.velmerel.ContentDatabaseProvider
import com.velmerel.analytics.generators.UserPropertiesGenerator
import com.velmerel.content.sources.ContentMetadataStore
import com.velmerel.model.Category
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import gender.GenderProperties
import gender.GenderStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import com.velmerel.view.onboarding.OnboardingSplashFragment.ReturnDays
import quotes.QuotePropertiesGenerator
import themes.ThemeSource
import themes.backgroundType
import utils.BooleanStrings
import utils.DateUtils as DateUtils2
import app.screen.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates

object Analytics {

    /**
     * Each sync runs on the IO dispatcher. The SupervisorJob stops one failed sync from cancelling
     * the whole scope, so later restartSync calls can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO) + SupervisorJob()
    /**
     * Assigned only by initialize. Reading it first, for example by calling restartSync before
     * initialize, throws IllegalStateException from Delegates.notNull.
     */
    private var appContext: Context by Delegates.notNull()
    private var userPropertiesGenerator: UserPropertiesGenerator by Delegates.notNull()
    /**
     * Created on the first trackQuoteRead call, not when the object loads.
     */
    private val quotePropertiesGenerator by lazy { QuotePropertiesGenerator() }
    /**
     * Only the most recently launched sync is kept, so restartSync can cancel it before starting
     * the next.
     */
    private var syncJob: Job? = null

    /**
     * Every broadcast iterates a snapshot of this copy-on-write list. A handler added or removed
     * on another thread during a broadcast does not disturb that loop and only takes part in the
     * next one.
     */
    private val listeners = CopyOnWriteArrayList<AnalyticsHandler>()
    /**
     * There is no duplicate check. A handler added twice receives every call twice, and each
     * removeHandler call takes out one copy only.
     */
    fun addHandlers(vararg analyticsHandler: AnalyticsHandler) { listeners.addAll(analyticsHandler) }
    /** Adds one more SDK handler (e.g. Facebook App Events, once its SDK has started). */
    fun addTracker(tracker: AnalyticsHandler) = addHandlers(tracker)
    fun removeHandler(analyticsHandler: AnalyticsHandler) { listeners.remove(analyticsHandler) }
    /** Detaches an SDK handler added with addTracker (e.g. when its SDK is logged out). */
    fun removeTracker(tracker: AnalyticsHandler) = removeHandler(tracker)
    /**
     * Asks each handler to reset itself but keeps them all registered, so later events still reach
     * them.
     */
    fun resetHandlers() { listeners.forEach { it.onReset() } }

    /**
     * Stores the application context rather than the passed one, so passing an Activity here does
     * not keep that Activity alive.
     */
    fun initialize(application: Context) {
        appContext = application.applicationContext
        userPropertiesGenerator = UserPropertiesGenerator()
    }

    /**
     * Cancels any earlier sync before launching the new one. Each handler receives the same
     * collected map twice, first as user properties and then as event properties, so later events
     * carry it as well.
     */
    fun restartSync() {
        syncJob?.cancel()
        syncJob = scope.launch {
            val userProperties = userPropertiesGenerator.collect(appContext)
            listeners.forEach { it.onUserProperties(userProperties); it.onEventProperties(userProperties) }
        }
    }

    /**
     * The main entry point: the log/track/send helpers below all end here, either directly or
     * through another helper.
     */
    @JvmStatic
    fun trackEvent(action: String, params: Map<String, Any?> = emptyMap()) {
        Logger.error("AnalyticsManager", "registerAction() called with: action = $action, params = $params")
        // The call is logged before this check, but a blank name sends nothing at all, not even
        // the session properties.
        if (action.isBlank()) return

        // Rebuilt on every call from the current settings, so each event carries the values as
        // they stand right now.
        val userProperties = collectSessionProperties()
        // A copy, so adding metadata below never changes the caller's map.
        val finalParams = params.toMutableMap()

        // For example, trackQuoteRead sends "Read Quote" with Origin "Feed" and a UserQuote under
        // "Quote", so that quote's metadata is merged in. A plain String under "Quote" fails the
        // safe cast, and nothing is added. Metadata keys replace caller keys that have the same
        // name.
        if (params["Origin"] == "Feed" && setOf("Read Quote", "Favorite Touched").contains(action)) {
            val quote = params["Quote"] as? UserQuote
            quote?.let {
                finalParams += (ServiceLocator.registry[ContentMetadataStore::class]?.value as ContentMetadataStore).metadataFor(quote.id)
            }
        }

        // Each handler first receives the session properties, then the event, so the event can be
        // sent with those properties already set.
        listeners.forEach {
            it.onEventProperties(userProperties)
            it.onEvent(action, finalParams)
        }
    }

    @JvmStatic
    fun trackEventWithPair(action: String, value: Pair<String, Any>) = trackEvent(action, mapOf(value))

    /**
     * Sends the Content Database - Installed event right away when possible,
     * otherwise keeps it until [flushPendingContentDatabaseInstall] is called.
     */
    fun trackContentDatabaseInstall(report: ContentDatabaseProvider.ContentInstallReport) {
        // A failed install with no error text is reported with "error" set to the empty string.
        val params = mapOf(
            "source" to report.source,
            "result" to if (report.isSuccess) "success" else "failure",
            "error" to (report.error ?: ""),
            "decode_ms" to report.decodeMs,
            "export_ms" to report.exportMs,
            "total_ms" to report.totalMs,
            "attempt" to report.attempt
        )

        // The decision is made under the lock, but the event is sent after the lock is released,
        // so handlers never run while it is held.
        var emitted = false
        synchronized(contentDatabaseLock) {
            if (AppStartTracker.hasCompletedOnboarding()) {
                emitted = true
            } else {
                // Only one pending install is kept. A second install before onboarding completes
                // replaces the first, so at most one event is sent later.
                pendingContentDatabaseParams = params
            }
        }

        if (emitted) trackEvent("Content Database - Installed", params)
    }

    /**
     * Guards pendingContentDatabaseParams, which trackContentDatabaseInstall and
     * flushPendingContentDatabaseInstall both read and write.
     */
    private val contentDatabaseLock = Any()
    private var pendingContentDatabaseParams: Map<String, Any?>? = null

    fun flushPendingContentDatabaseInstall() {
        // Reads and clears the pending map in one locked step. If two callers flush at once, only
        // one of them gets the map, so the event is sent at most once.
        val params = synchronized(contentDatabaseLock) {
            val p = pendingContentDatabaseParams
            pendingContentDatabaseParams = null
            p
        } ?: return
        trackEvent("Content Database - Installed", params)
    }

    fun trackAppOpenedAfter() {
        val lastOpenDate = SettingsManager.openDate
        // Today's date is saved before the previous one is used. On the very first call there is
        // no earlier date, so that call only stores today and sends nothing.
        SettingsManager.openDate = DateUtils2.today()

        if (lastOpenDate != null) {
            val totalDays = DateUtils2.daysSince(lastOpenDate)
            trackEventWithPair("App - Opened after", "days" to totalDays)

            // A return interval that maps to a ReturnDays step other than None is also sent as its
            // own event, named by that step's description.
            val step = ReturnDays.fromDays(totalDays)
            if (step != ReturnDays.None) {
                trackEvent(step.description)
            }
        }
    }

    /**
     * Both counts go out as event properties and as user properties. An event is sent only when a
     * milestone is reached.
     */
    fun trackFavoriteCount(timesFavorited: Int, countFavorites: Int) {
        broadcastEventProperties(
            "Favorites Count" to countFavorites,
            "Number of Favorites performed" to timesFavorited
        )
        broadcastUserProperties(
            "Favorites Count" to countFavorites,
            "Number of Favorites performed" to timesFavorited
        )
        // Track favorited milestones
        val milestones = listOf(1, 2, 5, 10, 15, 20, 25, 50, 100, 150, 250, 500, 1000, 1500, 2000)
        // The count must match exactly, and nothing is remembered between calls. A count of 5
        // sends "Favorited 5 quotes", 6 sends nothing, and passing 5 twice sends the milestone
        // twice.
        if (timesFavorited in milestones) {
            trackEvent("Favorited %d quotes".format(timesFavorited))
        }
    }

    /**
     * Results is sent as a String here. logSearch sends an Int under a different event name.
     */
    fun trackSearch(text: String?, results: Int) = trackEvent("Searched", mapOf(
        "Text" to text, "Results" to results.toString()
    ))


    /**
     * "Animated" is sent as the string "true" or "false", depending on whether the theme's
     * background type is one of the animated types.
     */
    fun trackCopyText(quoteCopy: UserQuote, theme: Theme, origin: String) = trackEvent("Shared", mapOf(
        "type" to "Copy Text",
        "Theme" to theme.name,
        "Category" to CategoryManager.ownMixName,
        "Topics" to CategoryManager.ownMixIdsJoined,
        "Quote" to quoteCopy.quote,
        "Quote Id" to quoteCopy.id,
        "Animated" to (AnimatedBackgroundTypes.animated().contains(theme.backgroundType)).toString(),
        "Share Origin" to origin,
        "Quote Source" to quoteCopy.origin
    ))

    fun trackNoOp(params: Map<String, String>) {

    }

    /**
     * Collected again for every event. The linked map keeps its keys in insertion order.
     */
    private fun collectSessionProperties(): Map<String, Any?> {
        val props = linkedMapOf<String, Any?>()
        props["WatermarkActive"] = SettingsManager.isWatermarkEnabled()
        // With no current mood, this sends the string "null", not a null value.
        props["Mood"] = MoodManager.currentMood?.mood.toString()
        props["Mood Reason"] = MoodManager.joinReasons()
        props["Moods Registered"] = MoodManager.moods.size.toString()
        // Each sound status is true only when that volume is above zero, so a muted channel sends
        // false.
        props["Theme Sound Status"] = SettingsManager.getThemeSoundVolume() > 0f
        props["Voice Sound Status"] = SettingsManager.getQuoteSoundVolume() > 0f
        props["Background Sound Status"] = SettingsManager.getBackgroundSoundVolume() > 0f
        props["Device Sound Status"] = SettingsManager.getDeviceSoundVolume() > 0f
        props["Ai Voices Active"] = VoicePlayer.isVoiceAvailable()
        props["Paywalls Count"] = SettingsManager.paywallsViewed
        props["Source"] = SourceManager.getSource()
        // The gender properties are added last, so they replace any key above that has the same
        // name.
        props.putAll(GenderProperties.toMap(GenderStore.current()))
        return props
    }

    /**
     * Each handler receives its own map built from the pairs. A key that appears twice keeps its
     * last value.
     */
    fun broadcastUserProperties(vararg pairs: Pair<String, Any>) {
        listeners.forEach { it.onUserProperties(pairs.toMap()) }
    }
    fun broadcastEventProperties(vararg pairs: Pair<String, Any>) {
        listeners.forEach { it.onEventProperties(pairs.toMap()) }
    }
    /**
     * Sends the map as given. Unlike the other broadcasts, it goes through the handlers'
     * onProperties.
     */
    fun broadcastProperties(properties: Map<String, Any>) {
        listeners.forEach {
            it.onProperties(properties)
        }
    }
    fun removeProperties(vararg keys: String) { listeners.forEach { it.onRemoveProperties(keys.toList()) } }
    fun unsetProperties(vararg keys: String) { listeners.forEach { it.onUnsetProperties(keys.toList()) } }

    /**
     * One map is built and sent to each handler, first as event properties and then as user
     * properties.
     */
    fun broadcastPairs(vararg pair: Pair<String, Any>) {
        val map = pair.toMap()
        listeners.forEach { it.onEventProperties(map); it.onUserProperties(map) }
    }

    fun trackOriginEvent(
        action: String,
        origin: String?, originTheme: String?,
        originCategory: String?, suborigin: String?, sourceScreen: String?,
        productPurchased: String? = null, purchase: Purchase? = null,
        callback: Callback? = null, entryPoint: String? = null
    ) {
        // Null fields stay in the map as null values. The purchase, callback and entry-point maps
        // are added in that order, and each can replace a same-named key that came before it.
        val event = mapOf(
            "Origin" to origin,
            "Origin Theme" to originTheme,
            "Origin Category" to originCategory,
            "Suborigin" to suborigin,
            "Source Screen" to sourceScreen,
            "Paywalls Count" to SettingsManager.paywallsViewed,
            "Product Purchased" to productPurchased,
        ) + (purchase?.let { AnalyticsMapping.purchaseMap(purchase) } ?: emptyMap()) +
                (callback?.let { AnalyticsMapping.callbackMap(callback) } ?: emptyMap()) +
                (entryPoint?.let { mapOf("Entry Point" to it) } ?: emptyMap())

        trackEvent(action, event)
    }

    fun trackBackButton(screenName: String, params: Map<String, Any?> = emptyMap()) =
        trackEvent("$screenName - Back Button Tapped", params)

    fun trackCloseButton(screenName: String, params: Map<String, Any?> = emptyMap()) =
        trackEvent("$screenName - Close Button Tapped", params)

    fun trackCategoryViewed(categoryId: String) = trackEvent(
        "Categories Screen - Category Viewed",
        mapOf("Category" to categoryId)
    )

    /**
     * additionalParams are added last, so they can replace "Code" or "Origin".
     */
    fun trackErrorEvent(event: String, errorCode: String, origin: String, additionalParams: Map<String, Any?> = emptyMap()) {
        val params = mapOf("Code" to errorCode, "Origin" to origin) + additionalParams
        trackEvent(event, params)
    }

    fun trackSyncError(error: String, message: String) = trackEvent(
        "Supabase Sync Error", mapOf("Error" to error, "Message" to message)
    )

    // The log*/track* helpers below are other spellings callers use for trackEvent; each one
    // builds the params map and hands the event to the same handlers.

    @JvmStatic
    fun logEvent(eventName: String, params: Map<String, Any?> = emptyMap()) = trackEvent(eventName, params)

    /**
     * Pairs become a map. If a key is repeated, the last value wins.
     */
    fun logEvent(eventName: String, vararg properties: Pair<String, Any?>) = trackEvent(eventName, properties.toMap())

    /**
     * A quote event from the feed: the category is sent by id (the own mix when null), like
     * trackQuoteRead does.
     */
    fun logEvent(eventName: String, quote: String?, category: Category?, theme: String?, origin: String?) = trackEvent(
        eventName, mapOf(
            "Quote" to quote,
            "Category" to (category?.id ?: CategoryManager.ownMixName),
            "Topics" to CategoryManager.ownMixIdsJoined,
            "Theme" to theme,
            "Origin" to origin
        )
    )

    fun logAction(action: String) = trackEvent(action)

    fun track(event: String, vararg properties: Pair<String, Any?>) = trackEvent(event, properties.toMap())

    fun track(event: String, properties: Map<String, Any?>) = trackEvent(event, properties)

    /** A screen's top-bar back button was tapped (the same event as the system back, trackBackButton). */
    fun trackBackClicked(screenName: String) = trackBackButton(screenName)

    /**
     * Same as the vararg logEvent: a repeated key keeps its last value.
     */
    fun trackEvent(event: String, vararg properties: Pair<String, Any?>) = trackEvent(event, properties.toMap())

    fun trackScreen(screenEvent: String) = trackEvent(screenEvent)

    fun logEventWithProperties(eventName: String, properties: Map<String, Any?>) = trackEvent(eventName, properties)

    fun logEventWithProperty(eventName: String, property: Pair<String, Any?>) = trackEvent(eventName, mapOf(property))

    fun logEventWithParams(eventName: String, singleParams: Map<String, Any?>) = trackEvent(eventName, singleParams)

    fun logEventWithParam(eventName: String, param: Pair<String, Any?>? = null) =
        trackEvent(eventName, param?.let { mapOf(it) } ?: emptyMap())

    fun trackEventProperties(event: String, properties: Map<String, Any?>) = trackEvent(event, properties)

    fun trackEventProperty(event: String, property: Pair<String, Any?>) = trackEvent(event, mapOf(property))

    fun trackEventWithProperties(event: String, properties: Map<String, Any?>) = trackEvent(event, properties)

    fun trackEventWithProperty(event: String, property: Pair<String, Any?>) = trackEvent(event, mapOf(property))

    fun trackEventWithParam(event: String, param: Pair<String, Any?>) = trackEvent(event, mapOf(param))

    /**
     * Null fields are left out of the event.
     */
    fun logQuoteEvent(event: String, quote: String?, type: String?, user: String?, origin: String?) = trackEvent(
        event, listOfNotNull(
            quote?.let { "Quote" to it },
            type?.let { "Type" to it },
            user?.let { "User" to it },
            origin?.let { "Origin" to it }
        ).toMap()
    )

    /**
     * Same shape as logQuoteEvent, for an event about a value other than a quote (a word, an own
     * entry). Null fields are left out of the event.
     */
    fun trackEventValue(event: String, value: String?, type: String?, user: String?, origin: String?) = trackEvent(
        event, listOfNotNull(
            value?.let { "Value" to it },
            type?.let { "Type" to it },
            user?.let { "User" to it },
            origin?.let { "Origin" to it }
        ).toMap()
    )

    /**
     * The value goes under "Value", not "Quote", because it is passed on to trackEventValue.
     */
    fun trackEvent(event: String, value: String?, type: String?, user: String?, origin: String?) =
        trackEventValue(event, value, type, user, origin)

    /**
     * An error event: the message (empty when null) and where it happened, then the caller's
     * extra params, which may replace either key.
     */
    fun logError(event: String, message: String?, origin: String, additionalParams: Map<String, Any?> = emptyMap()) =
        trackEvent(event, mapOf("Message" to message.orEmpty(), "Origin" to origin) + additionalParams)

    fun trackError(event: String, message: String?, origin: String, additionalParams: Map<String, Any?> = emptyMap()) =
        logError(event, message, origin, additionalParams)

    /**
     * The feed page of a quote became visible, which counts as reading it.
     */
    fun logScreenView(quote: UserQuote, theme: ThemeSource?) = trackQuoteRead(quote, theme)

    /**
     * Only the spoken text is sent under "Quote". Without a UserQuote or an Origin, no metadata is
     * added.
     */
    fun trackSpokenQuote(text: String) = trackEvent("Spoken Quote", mapOf("Quote" to text))

    /**
     * Sets user properties only and sends no event.
     */
    fun setUserProperty(property: Pair<String, Any>) = broadcastUserProperties(property)

    fun setUserProperties(vararg properties: Pair<String, Any>) = broadcastUserProperties(*properties)

    /** The media volume as a user property, so events carry whether the app can be heard. */
    fun trackVolumeState(audioManager: android.media.AudioManager) = setUserProperties(
        "Volume" to audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC),
        "Volume Max" to audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC)
    )

    /**
     * Asks every handler to send what it has queued now, e.g. before the app leaves the splash.
     */
    fun flush() = listeners.forEach { it.flush() }

    /**
     * Sends the marketing consent flag as an event property only. No event is sent, so the flag
     * rides along with later events.
     */
    object MarketingEvents {
        fun trackMarketingGranted() = broadcastEventProperties(
            "Marketing Granted" to SettingsManager.isMarketingGranted()
        )
    }

    /**
     * Every call counts as one read, even for the same quote, so repeated calls raise the count
     * and the milestones.
     */
    fun trackQuoteRead(
        quoteRead: UserQuote,
        theme: ThemeSource?,
        category: Category? = null,
        isInLibrary: Boolean? = null,
        origin: String = "Feed"
    ) {
        // The counter goes up before anything is sent, so the broadcast, the event and the
        // milestone check all see the new count. For example, 9 becomes 10 before "Read 10 quotes"
        // is checked.
        SettingsManager.quotesRead += 1
        broadcastPairs("Read Count" to SettingsManager.quotesRead)

        // "Theme" is "Custom" whenever an edited theme exists, whatever theme is passed. The
        // category falls back to the own-mix name when none is given.
        val event = mutableMapOf<String, Any?>(
            "Quote" to quoteRead,
            "Category" to (category?.id ?: CategoryManager.ownMixName),
            "Topics" to CategoryManager.ownMixIdsJoined,
            "Theme" to (if (ThemeManager.getEditedTheme() != null) "Custom" else theme?.name),
            "Origin" to origin,
        )

        // "Following" is added only when the caller knows the answer. Otherwise the key is left
        // out.
        isInLibrary?.let { event["Following"] = it }
        // Added after the base keys, so the generator's properties replace any base key that has
        // the same name.
        event += quotePropertiesGenerator.forQuote(quoteRead)

        // Origin defaults to "Feed" and "Quote" holds the UserQuote, so trackEvent also merges in
        // that quote's content metadata.
        trackEvent("Read Quote", event)

        // Runs after the event, so a milestone event follows its "Read Quote".
        checkReadMilestone(SettingsManager.quotesRead)
    }

    /**
     * Category is passed as a String and falls back to the own-mix name. The moved and rotated
     * flags are formatted through BooleanStrings.
     */
    fun trackQuoteShared(
        theme: ThemeSource?,
        type: String?,
        actualQuote: UserQuote,
        shareOrigin: String?,
        origin: String? = null,
        category: String? = null,
        suborigin: String? = null,
        quoteMoved: Boolean = false,
        quoteRotated: Boolean = false
    ) = trackEvent("Shared", mapOf(
        "type" to type,
        "Suborigin" to suborigin,
        "Theme" to theme?.name,
        "Category" to (category ?: CategoryManager.ownMixName),
        "Topics" to CategoryManager.ownMixIdsJoined,
        "Quote" to actualQuote.quote,
        "Quote Id" to actualQuote.id,
        "Share Origin" to shareOrigin,
        "Animated" to (AnimatedBackgroundTypes.animated().contains(theme?.backgroundType)).toString(),
        "Origin" to origin,
        "Quote Source" to actualQuote.origin,
        "Quote Moved" to BooleanStrings.format(quoteMoved),
        "Quote Rotated" to BooleanStrings.format(quoteRotated)
    ))

    /**
     * The text passed as strake goes under "Quote". No quote id or source is sent.
     */
    fun trackThemeShared(theme: Theme?, type: String?, strake: String, shareOrigin: String?) = trackEvent(
        "Shared",
        mapOf(
        "type" to type,
        "Theme" to theme?.name,
        "Category" to CategoryManager.ownMixName,
        "Topics" to CategoryManager.ownMixIdsJoined,
        "Quote" to strake,
        "Share Origin" to shareOrigin,
        "Animated" to (AnimatedBackgroundTypes.animated().contains(theme?.backgroundType)).toString()
    ))

    /**
     * Event names of the bottom sheets and paywall entries. A sheet's events carry its "type"
     * (one of the *Type names below), so one event name counts the same action on every sheet.
     */
    object Events {
        // Every sheet shares these names. The "type" value is what tells one sheet from another.
        val primaryTap = "Bottom Sheet - Primary Button Tapped"
        val secondaryTap = "Bottom Sheet - Secondary Button Tapped"
        val ctaTap = "Bottom Sheet - CTA Button Tapped"
        val closeTap = "Bottom Sheet - Close Button Tapped"
        // Aliases that hold the same strings as primaryTap and closeTap, so all uses are counted
        // as one event.
        val actionTapped = primaryTap
        val closeTapped = closeTap
        val dismissed = "Bottom Sheet - Dismissed"

        // A function, unlike the fields around it, but it returns a fixed name just the same.
        fun bottomSheetShown() = "Bottom Sheet - Viewed"
        fun bottomSheetButtonClicked() = primaryTap
        fun bottomSheetDismissed() = dismissed
        fun shownEvent() = bottomSheetShown()
        fun buttonClickEvent() = primaryTap
        fun closeClickEvent() = closeTap

        val addToCollectionType = "Add to Collection"
        val dailyRemindersType = "Daily Reminders"
        val batteryType = "Battery Optimization"
        val bookmarkGoalType = "Bookmark Goal"
        val sheetType = "Tired of Ads"
        fun rateAppType() = "Rate App"
        fun downloadAppType() = "Download App"
        fun favoritesGoalType() = "Favorites Goal"

        fun favoritesPaywall() = "Favorites - Premium Screen Opened"
        fun collectionPaywall() = "Collections - Premium Screen Opened"
        fun premiumScreen() = "Main Screen - Premium Screen Opened"

        /** The share-quote sheet: its type and the events of its three buttons. */
        val shared = SheetActions("Share Quote")
    }

    /**
     * Every sheet returns the same three event names. Only type differs, and callers send it with
     * each event.
     */
    class SheetActions(val type: String) {
        fun confirm() = Events.primaryTap
        fun cta() = Events.ctaTap
        fun close() = Events.closeTap
    }

    /** The mood sheet's events, named like the other sheets' (Events). */
    object SheetEvents {
        /**
         * Reuses the shared sheet names, so a mood-sheet tap is counted with every other sheet's
         * primary tap.
         */
        fun primaryClickEvent() = Events.primaryTap
        fun logOnlyEvent() = "Bottom Sheet - Mood Logged"
        fun dismissEvent() = Events.dismissed
        fun moodType() = "Mood Update"
        fun categoryType() = "New Categories"
    }

    /** The sounds sheet's events. */
    object AnalyticsEvents {
        /**
         * Compile-time constants, so they can be used in annotations and when branches.
         */
        const val SOUNDS_BOTTOM_SHEET_OPEN = "Bottom Sheet Sounds - Viewed"
        const val SOUNDS_BOTTOM_SHEET_CLOSE = "Bottom Sheet Sounds - Closed"
        const val SOUNDS_BACKGROUND_SOUND_CLICK = "Bottom Sheet Sounds - Background Sound Tapped"
        const val SOUNDS_QUOTE_VOICE_CLICK = "Bottom Sheet Sounds - Voice Tapped"
    }

    fun sendEvent(event: String, params: Map<String, Any?> = emptyMap()) = trackEvent(event, params)

    fun trackScreenView(screenEvent: String) = trackEvent(screenEvent)

    /** A share from a screen outside the feed: what was shared, how, from where and by whom. */
    fun trackShare(user: Any?, type: String?, shared: String?, origin: String?) = trackEvent(
        "Shared", mapOf(
            "type" to type,
            "Quote" to shared,
            "Share Origin" to origin,
            "User" to user?.toString()
        )
    )

    /** A quote shared from the share flow: by whom, which type of share, from where and to what. */
    fun logShare(user: UserManager.User, quoteId: String, quote: UserQuote, origin: String?, target: String?) = trackEvent(
        "Shared", mapOf(
            "type" to quoteId,
            "Quote" to quote.quote,
            "Quote Id" to quote.id,
            "Share Origin" to origin,
            "Target" to target,
            "User" to user.name
        )
    )

    /** logQuoteEvent for a quote itself: its text goes in the event. */
    fun logQuoteEvent(event: String, quote: UserQuote, type: String?, user: String?, origin: String?) =
        logQuoteEvent(event, quote.quote, type, user, origin)

    /** The share flow's error screen: its events and the type they carry. */
    object AnalyticsEvent {
        // The primary and retry buttons map to the shared primary and secondary tap events.
        fun actionClicked() = Events.primaryTap
        fun retryClicked() = Events.secondaryTap
        fun dismissed() = Events.dismissed
        fun typeValue() = "Share Error"
    }

    fun trackTermsTouched(event: String) = trackEvent(event)

    object ThemeMixEvents {
        // Event names for screens, kept as plain fields so callers pass them to trackEvent.
        val themeMixViewed = "Theme Mix screen - Viewed"
    }
    object MainScreenEvents {
        val themeButtonEvent = "Theme Button"
        val categoryTooltipTapped = "Main Screen - Category Tooltip Tapped"
        val categoriesButtonTapped = "Main Screen - Categories Button Tapped"
        val wordInformationButtonTapped = "Main Screen - Word Information Button Tapped"
        val streakCounterTapped = "Main Screen - Streak Counter Tapped"
        val soundsButtonTapped = "Main Screen - Sounds Button Tapped"
        val voiceQuoteFailed = "Main Screen - Voice Quote Failed"
        val categoryTooltipViewed = "Main Screen - Category Tooltip Viewed"
        val bookmarkTooltipViewed = "Main Screen - Bookmark Tooltip Viewed"
        val shareTooltipViewed = "Main Screen - Share Tooltip Viewed"
        val soundsTooltipViewed = "Main Screen - Sounds Tooltip Viewed"
        val soundsButtonTappedMain = "Main Screen - Sounds Button Tapped"
        val reframeThoughtsButtonTapped = "Main Screen - Reframe Thoughts Button Tapped"
        val reframeThoughtsTooltipViewed = "Main Screen - Reframe Thoughts Tooltip Viewed"
        val moreInformationTooltipViewed = "Main Screen - More Information Tooltip Viewed"
        val newBadgeViewed = "Main Screen - New Badge Viewed"
        val profileButtonTapped = "Main Screen - Profile Button Tapped"
        val goalProgressBarTapped = "Main Screen - Goal Progress Bar Tapped"
        val practiceButtonTapped = "Main Screen - Practice Button Tapped"
    }

    object OnboardingEvents {
        /**
         * For example, the prefix "Welcome" gives "Onboarding Welcome Screen - Continue Button
         * Tapped".
         */
        fun continueButtonEvent(eventPrefix: String) = screenEvent(eventPrefix, "Continue Button Tapped")
        fun ctaButtonEvent(eventPrefix: String) = "$eventPrefix  - CTA Button Tapped"
        fun optionsSelectedEvent(eventPrefix: String) = "$eventPrefix  - Options selected"
        fun screenEvent(eventPrefix: String, action: String) = "Onboarding $eventPrefix Screen - $action"
    }

    /**
     * Pairs each read count with the event it sends. checkReadMilestone walks this list in order.
     */
    private val readQuoteMilestones = listOf(
        1 to "Read 1 quotes",
        2 to "Read 2 quotes",
        3 to "Read 3 quotes",
        5 to "Read 5 quotes",
        10 to "Read 10 quotes",
        15 to "Read 15 quotes",
        20 to "Read 20 quotes",
        25 to "Read 25 quotes",
        50 to "Read 50 quotes",
        100 to "Read 100 quotes",
        250 to "Read 250 quotes",
        500 to "Read 500 quotes",
        1000 to "Read 1000 quotes",
        1500 to "Read 1500 quotes",
        2000 to "Read 2000 quotes"
    )

    // Each milestone is reported once, while the read count is within 10 reads past it.
    private fun checkReadMilestone(quotesRead: Int) {
        // A milestone fires anywhere from its value up to 9 reads past it. At a count of 7, the
        // windows of 1, 2, 3 and 5 all include it, so any of those not yet marked is sent during
        // that call. Because trackQuoteRead adds one read at a time, every window is entered.
        for ((milestone, event) in readQuoteMilestones) {
            if (quotesRead in milestone until milestone + 10) {
                // The fired flags live in SettingsManager, so each milestone is sent at most once,
                // even across app restarts and across overlapping windows.
                if (!SettingsManager.isReadMilestoneFired(milestone)) {
                    trackEvent(event)
                    SettingsManager.markReadMilestoneFired(milestone)
                }
            }
        }
    }

    /**
     * Sends the installer as the "Market" user property. No event is sent.
     */
    fun trackInstallSource(context: Context) {
        val packageManager = context.packageManager

        // Any exception in the lookup is swallowed, and nothing is sent then. A null installer is
        // sent as "Unknown".
        runCatching {
            // From API 30 the installer comes from getInstallSourceInfo. Older versions use the
            // deprecated getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(context.packageName)
                    .installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(context.packageName)
            }
        }.onSuccess { installer ->
            broadcastUserProperties("Market" to (installer ?: "Unknown"))
        }
    }

    /** A screen was shown: "Screen Viewed" with the screen's name under "Screen" and the caller's params. */
    fun sendScreenView(screenName: String, params: Map<String, Any> = emptyMap()) =
        trackEvent("Screen Viewed", params + ("Screen" to screenName))

    /** An event named after the screen itself, with the caller's params. */
    fun sendScreenEvent(screenName: String, params: Map<String, Any> = emptyMap()) =
        trackEvent(screenName, params)

    /**
     * A completed purchase: the product and where it was bought (source screen, price, currency,
     * title, trial days, campaign), the store's purchase record and its ad-campaign attribution.
     */
    fun logPurchase(
        event: String,
        productId: String?,
        source: String?,
        price: Double?,
        currency: String?,
        title: String?,
        trialDays: Int?,
        purchase: purchases.PurchaseInfo,
        googleAds: purchases.PurchaseTracking?,
        campaign: String?,
    ) = trackEvent(
        event,
        mapOf(
            "Product" to productId,
            "Source Screen" to source,
            "Price" to price,
            "Currency" to currency,
            "Title" to title,
            "Trial Days" to trialDays,
            "Order Id" to purchase.orderId,
            "Purchase Time" to purchase.purchaseTime,
            "Campaign" to campaign,
            "Google Ads Click Id" to googleAds?.clickId,
            "Google Ads Campaign Id" to googleAds?.campaignId,
        )
    )

    /**
     * A quote event from the feed with its category given by id (the other logEvent takes the
     * category itself).
     */
    fun logEvent(eventName: String, quote: String?, categoryId: String, theme: String?, origin: String?) = trackEvent(
        eventName, mapOf(
            "Quote" to quote,
            "Category" to categoryId,
            "Topics" to CategoryManager.ownMixIdsJoined,
            "Theme" to theme,
            "Origin" to origin
        )
    )

    /** A paywall was opened: the screen it is tracked as, where it came from and the product it offers. */
    fun trackEntryPremium(
        screenName: String,
        source: String?,
        medium: String?,
        campaign: String?,
        offerName: String?,
        productId: String?,
        referrer: String? = null,
    ) = trackEvent(
        "Premium Screen - Viewed",
        mapOf(
            "Source Screen" to screenName,
            "Source" to source,
            "Medium" to medium,
            "Campaign" to campaign,
            "Offer Name" to offerName,
            "Product" to productId,
            "Referrer" to referrer,
        )
    )

    /** An error event: [name] with its [params] (the error's kind, message, ...). */
    fun logErrorEvent(name: String, params: Map<String, Any?> = emptyMap()) = trackEvent(name, params)

    /** A screen left by its top-bar button: "<screen> - Dismissed". */
    fun logScreen(screenName: String) = trackEvent("$screenName - Dismissed")

    /** An event with its properties (as trackEvent). */
    fun log(event: String, params: Map<String, Any?>) = trackEvent(event, params)

    /** A search of the topics: the term and how many categories it found. */
    fun logSearch(term: String, results: Int) =
        trackEvent("Search Performed", mapOf("Search term" to term, "Results" to results))
}
