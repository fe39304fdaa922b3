/*
 * Keeps the device's FCM topic subscriptions in step with app state each time syncTopics runs.
 * Each group step works out the topic it wants now and compares it with the value SettingsManager
 * stored on the last run. If the value changed, the step unsubscribes the stale topic, subscribes
 * the new one and stores it, so an unchanged group makes no Firebase call. The global topics are
 * the exception and are re-subscribed every time. Topics subscribed during the run go into one
 * shared list, which is sent as a single analytics event at the end, and each changed group also
 * broadcasts its own user property. Firebase calls finish asynchronously and only log failures,
 * while the stored state is updated straight away.
 */
package com.velmerel.managers

import com.velmerel.managers.Analytics as AnalyticsManager
import com.google.firebase.messaging.FirebaseMessaging
import app.profile.GenderPrefs
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import utils.DateUtils
import app.screen.Logger

/**
 * Manages Firebase Cloud Messaging topic subscriptions.
 *
 * Responsibilities:
 *  - Subscribe to / unsubscribe from FCM topics based on user state.
 *  - Prevent redundant subscribe calls by tracking last-applied values.
 *  - Report subscribed topics through [AnalyticsManager].
 *
 * Topic groups managed:
 *  - Global (all, silent-notification, debug)
 *  - Version   : v-{version}
 *  - Time      : first-app-open-{year}-w{week}, last-app-engagement-{year}-w{week}
 *  - App prefs : language, country, timezone, gender, onboarding, subscription tier
 *  - Reminders : preferred-reminder-time-{day}-{HH}00
 */
object FirebaseTopicManager {

    // region ── Public entry point ────────────────────────────────────────────────

    @JvmStatic
    fun syncTopics() {
        // Starts the token request, which completes asynchronously, so the topic steps below
        // neither wait for it nor depend on it.
        fetchFcmToken()

        // Shared accumulator. Each step appends only the topics it subscribed in this run, so on a
        // run where nothing changed the list holds just "all" and "silent-notification".
        val subscribedTopics = mutableListOf<String>()

        // The steps read separate stored keys and share only the list, so their order affects only
        // the order of entries in the analytics event.
        subscribeGlobalTopics(subscribedTopics)
        subscribeSubscriptionTopic(subscribedTopics)
        subscribeFirstOpenTopic(subscribedTopics)
        subscribeLastEngagementTopic(subscribedTopics)
        subscribeVersionTopic(subscribedTopics)
        subscribeGenderTopic(subscribedTopics)
        subscribePreferredReminderTopic(subscribedTopics)
        subscribeAppLanguageTopic(subscribedTopics)
        subscribeCountryTopic(subscribedTopics)
        subscribeTimezoneTopic(subscribedTopics)
        subscribeOnboardingTopic(subscribedTopics)

        // Sent on every call, even when no group changed.
        AnalyticsManager.trackEventProperties(
            event = "Topic Types - Firebase Group Subscribed",
            properties = mapOf("Topic Types" to subscribedTopics)
        )
    }

// endregion

// region ── FCM Token ─────────────────────────────────────────────────────────

    /**
     * Pre-fetches the FCM registration token and caches it via [SettingsManager]
     * when no token has been stored yet.
     */
    private fun fetchFcmToken() {
        // A non-blank cached token skips the fetch. A null or blank token starts a new request.
        if (SettingsManager.pushToken?.isNotBlank() == true) return
        // runCatching covers getInstance() or the token getter throwing, for example when Firebase
        // is not initialised. In that case nothing is fetched and nothing is logged.
        runCatching { FirebaseMessaging.getInstance().token }
            .getOrNull()
            ?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result
                    // A failed task or a blank token leaves the stored token unset, so the next
                    // sync asks again.
                    if (!token.isNullOrBlank()) {
                        SettingsManager.setPushToken(token)
                    }
                }
            }
    }

// endregion

// region ── Global topics ─────────────────────────────────────────────────────

    private fun subscribeGlobalTopics(container: MutableList<String>) {
        // These are subscribed on every run with no stored-state comparison, and they always
        // appear in the reported list.
        val alwaysOnTopics = listOf(
            "all",
            "silent-notification",
        )
        alwaysOnTopics.forEach { topic ->
            subscribeTopic(topic)
            container.add(topic)
        }

        // The debug topic follows the setting on every run, but it is never added to the reported
        // list.
        if (SettingsManager.isDebugTopicSubscribed()) {
            subscribeTopic("debug")
        } else {
            unsubscribeTopic("debug")
        }
    }

// endregion

// region ── Onboarding completion ────────────────────────────────────────────

    private fun subscribeOnboardingTopic(container: MutableList<String>) {
        val isFirstTime = SettingsManager.isFirstTimeApp()
        // Completion is just the inverse of the first-time flag; there is no separate completed
        // state.
        val isCompleted = !isFirstTime
        val previous = SettingsManager.isTopicOnboardingComplete()

        // Nothing to do once completion has already been recorded.
        if (previous == isCompleted && !isFirstTime) return

        // A stored previous value of true means onboarding-completed was the last topic
        // subscribed. That topic is dropped only when the state flipped. For example, previous
        // false and now completed unsubscribes onboarding-no-completed and then subscribes
        // onboarding-completed.
        val obsoleteTopic = if (previous) "onboarding-completed" else "onboarding-no-completed"
        if (previous != isCompleted) unsubscribeTopic(obsoleteTopic)

        // While the app is still first-time, the early return above never fires, so every sync
        // re-subscribes onboarding-no-completed and reports it again.
        val targetTopic = if (isFirstTime) "onboarding-no-completed" else "onboarding-completed"
        subscribeTopic(targetTopic)
        container.add(targetTopic)

        AnalyticsManager.broadcastUserProperties(
            "Topic Type - Onboarding Completion Subscribed" to targetTopic
        )
        // Stored last so the next run compares against this run's outcome.
        SettingsManager.setTopicOnboardingComplete(isCompleted)
    }

// endregion

// region ── Subscription tier ────────────────────────────────────────────────

    private fun subscribeSubscriptionTopic(container: MutableList<String>) {
        // The first true condition picks the tier: premium, then ex-premium, otherwise free.
        val newStatus = when {
            SettingsManager.alwaysTrue() -> "premium"
            SettingsManager.isPreviousPremium -> "ex-premium"
            else -> "free"
        }

        // A stored tier equal to the new one means nothing is done. Otherwise both other tiers are
        // unsubscribed, not just the stored one, before the new tier is subscribed.
        if (SettingsManager.previousSubscription == newStatus) return

        // Remove stale tiers.
        listOf("free", "ex-premium", "premium")
            .filter { it != newStatus }
            .forEach { unsubscribeTopic(it) }

        subscribeTopic(newStatus)
        container.add(newStatus)
        AnalyticsManager.broadcastUserProperties(
            "Topic Type - Subscription Subscribed" to newStatus
        )
        SettingsManager.setSubscriptionStatus(newStatus)
    }

// endregion

// region ── Time-based topics ────────────────────────────────────────────────

    private fun subscribeFirstOpenTopic(container: MutableList<String>) {
        val existing = SettingsManager.firstAppOpen
        if (!existing.isNullOrBlank()) return            // Already subscribed, never changes.

        // The current date is used when firstAppOpenDate() gives null.
        val appOpenDate = firstAppOpenDate() ?: Date()
        val calendar = Calendar.getInstance().apply { time = appOpenDate }
        val year = weekBasedYear(calendar)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)
        // For example, a day the calendar places in week 11 of year Y gives first-app-open-Y-w11.
        // weekBasedYear keeps Y paired with the week at year boundaries.
        val topic = "first-app-open-$year-w$week"

        subscribeTopic(topic)
        container.add(topic)
        AnalyticsManager.broadcastUserProperties(
            "Topic Type - First App Open Subscribed" to topic
        )
        // Storing the topic makes the early return above permanent, so this topic is subscribed
        // once and never replaced or unsubscribed.
        SettingsManager.setFirstAppOpen(topic)
    }

    private fun subscribeLastEngagementTopic(container: MutableList<String>) {
        // Computed from the current time, so the first sync in a new week swaps to that week's
        // topic.
        val calendar = Calendar.getInstance().apply { time = Date() }
        val year = weekBasedYear(calendar)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)
        val newTopic = "last-app-engagement-$year-w$week"
        val previousTopic = SettingsManager.getLastAppEngagement()

        if (previousTopic == newTopic) return

        // Dropping the previous week's topic leaves only the latest engagement week. A null
        // previous value on the first run skips the unsubscribe.
        previousTopic?.let { unsubscribeTopic(it) }
        subscribeTopic(newTopic)
        container.add(newTopic)
        AnalyticsManager.broadcastUserProperties(
            "Topic Type - Last App Engagement Subscribed" to newTopic
        )
        SettingsManager.setLastAppEngagement(newTopic)
    }

// endregion

// region ── App / reminder preferences ──────────────────────────────────────

    private fun subscribePreferredReminderTopic(container: MutableList<String>) {
        val previousTopics = SettingsManager.previousReminderTimes
        val currentTopics = preferredReminderTopics()

        // When anything differs, every previous topic is unsubscribed and every current one
        // subscribed, including topics present in both.
        if (previousTopics == currentTopics) return

        previousTopics.forEach { unsubscribeTopic(it) }
        currentTopics.forEach { subscribeTopic(it) }

        container.addAll(currentTopics)
        AnalyticsManager.broadcastUserProperties(
            "Topic Type - Preferred Reminder Subscribed" to currentTopics.joinToString(", ")
        )
        SettingsManager.setPreviousReminderTimes(currentTopics)
    }

    /**
     * For each enabled day index across active routines, keeps the earliest reminder time, then
     * turns each kept time into one topic per day.
     */
    private fun preferredReminderTopics(): Set<String> {
        val earliestReminderByDay = mutableMapOf<Int, String>()

        RoutineManager.getRoutines()
            .filter { it.isActive }
            .forEach { routine ->
                val reminderTime = routine.startDate.takeIf { it.isNotBlank() } ?: return@forEach

                routine.days.forEachIndexed { dayIndex, enabled ->
                    if (!enabled) return@forEachIndexed

                    val currentEarliest = earliestReminderByDay[dayIndex]
                    // Earliest means string order. For example, with "07:30" and "09:00" enabled
                    // on the same day, "07:30" is kept.
                    if (currentEarliest == null || reminderTime < currentEarliest) {
                        earliestReminderByDay[dayIndex] = reminderTime
                    }
                }
            }

        // For example, Monday (index 1) with earliest "07:30" gives
        // preferred-reminder-time-mon-0700. The minutes are dropped, so every time within one hour
        // maps to the same topic.
        return earliestReminderByDay.mapTo(linkedSetOf()) { (dayIndex, reminderTime) ->
            "preferred-reminder-time-${dayAbbreviation(dayIndex)}-${formatHourTopic(reminderTime)}"
        }
    }

    /**
     * Index 0 is Sunday. Any index outside 0..6 also maps to sun, and the set then merges
     * duplicate topic strings.
     */
    private fun dayAbbreviation(dayIndex: Int): String = when (dayIndex) {
        0 -> "sun"
        1 -> "mon"
        2 -> "tue"
        3 -> "wed"
        4 -> "thu"
        5 -> "fri"
        6 -> "sat"
        else -> "sun"
    }

    private fun formatHourTopic(time: String): String {
        // Only the text before the first colon is read. "7:45" gives 7 and "0700", "25:00" is
        // clamped to 23 and gives "2300", and unparsable text such as "ab" gives 0 and "0000".
        val hour = time.substringBefore(":")
            .toIntOrNull()
            ?.coerceIn(0, 23)
            ?: 0
        return String.format(Locale.US, "%02d00", hour)
    }

    private fun subscribeGenderTopic(container: MutableList<String>) {
        val storedGender = GenderPrefs.getGender()

        // No gender or prefer-not-to-say → unsubscribe from any existing topic.
        if (storedGender.isNullOrBlank() || storedGender == "prefer not to say") {
            // Only a non-blank stored topic is unsubscribed and then cleared to null. Nothing is
            // added to the reported list on this path.
            SettingsManager.getPreviousGender()
                ?.takeIf { it.isNotBlank() }
                ?.also {
                    unsubscribeTopic(it)
                    SettingsManager.setPreviousGender(null)
                }
            return
        }

        // For example, "female" gives gender-female, while "others" and any unrecognised value
        // both give gender-other.
        val newTopic = "gender-${genderTopicSuffix(storedGender)}"

        val previousTopic = SettingsManager.getPreviousGender()

        if (previousTopic == newTopic) return

        // A null previous topic means none was subscribed before, so only the new topic is added.
        previousTopic?.let { unsubscribeTopic(it) }
        subscribeTopic(newTopic)
        container.add(newTopic)
        AnalyticsManager.broadcastUserProperties(
            "Topic Type - Gender Subscribed" to newTopic
        )
        SettingsManager.setPreviousGender(newTopic)
    }

    /** Maps a stored gender value to its topic suffix; unknown values fall back to "other". */
    private fun genderTopicSuffix(gender: String): String = when (gender) {
        "male" -> "male"
        "female" -> "female"
        "others" -> "other"
        else -> "other"
    }

    /**
     * The device language string itself is the topic name, with no prefix.
     */
    private fun subscribeAppLanguageTopic(container: MutableList<String>) {
        val currentLanguage = LanguageManager.getDeviceLanguage()
        val previousLanguage = SettingsManager.getPreviousLanguage()

        // Version, country and timezone below follow the same pattern. A differing stored value is
        // unsubscribed first, and the equality check then returns early only when nothing changed.
        // A null stored value still falls through to subscribe and store.
        if (previousLanguage != null && previousLanguage != currentLanguage) {
            unsubscribeTopic(previousLanguage)
        }

        if (previousLanguage == currentLanguage) return

        subscribeTopic(currentLanguage)
        container.add(currentLanguage)
        AnalyticsManager.broadcastUserProperties(
            "Topic Type - App Language Subscribed" to currentLanguage
        )
        SettingsManager.setPreviousLanguage(currentLanguage)
    }

    private fun subscribeVersionTopic(container: MutableList<String>) {
        // Because the topic is fixed, a different stored version topic is swapped out once, and
        // later runs return early at the equality check.
        val newTopic = "v-5.15.1"
        val previousTopic = SettingsManager.getTopicAppVersion()

        if (previousTopic != null && previousTopic != newTopic) {
            unsubscribeTopic(previousTopic)
        }

        if (previousTopic == newTopic) return

        subscribeTopic(newTopic)
        container.add(newTopic)
        AnalyticsManager.broadcastUserProperties(
            "Topic Type - Current Version Subscribed" to newTopic
        )
        SettingsManager.setTopicAppVersion(newTopic)
    }

    private fun subscribeCountryTopic(container: MutableList<String>) {
        // An empty locale country falls back to "US". The bare country code, such as "DE", is the
        // topic name.
        val currentCountry = Locale.getDefault().country.takeIf { it.isNotBlank() } ?: "US"
        val previousCountry = SettingsManager.getPreviousCountry()

        if (previousCountry != null && previousCountry != currentCountry) {
            unsubscribeTopic(previousCountry)
        }

        if (previousCountry == currentCountry) return

        subscribeTopic(currentCountry)
        container.add(currentCountry)
        AnalyticsManager.broadcastUserProperties(
            "Topic Type - Country Subscribed" to currentCountry
        )
        SettingsManager.setPreviousCountry(currentCountry)
    }

    private fun subscribeTimezoneTopic(container: MutableList<String>) {
        // rawOffset is in milliseconds. Dividing by 1,000 gives whole seconds for formatUtcOffset.
        val currentTimezone = formatUtcOffset(TimeZone.getDefault().rawOffset / 1_000)
        val previousTimezone = SettingsManager.getPreviousTimezone()

        if (previousTimezone != null && previousTimezone != currentTimezone) {
            unsubscribeTopic(previousTimezone)
        }

        if (previousTimezone == currentTimezone) return

        subscribeTopic(currentTimezone)
        container.add(currentTimezone)
        AnalyticsManager.broadcastUserProperties(
            "Topic Type - Timezone Subscribed" to currentTimezone
        )
        SettingsManager.setPreviousTimezone(currentTimezone)
    }

    private fun formatUtcOffset(offsetSeconds: Int): String {
        // For example, 19,800 s gives p, 5 hours and 30 minutes, so UTCp0530, and −18,000 s gives
        // UTCm0500.
        val sign = if (offsetSeconds >= 0) "p" else "m"
        val absOffset = kotlin.math.abs(offsetSeconds)
        val hours = absOffset / 3600
        val minutes = (absOffset % 3600) / 60
        return String.format(Locale.US, "UTC%s%02d%02d", sign, hours, minutes)
    }

// endregion

// region ── Helpers ──────────────────────────────────────────────────────────

    /**
     * Returns the recorded first app access date, or null when none has been
     * recorded.
     */
    private fun firstAppOpenDate(): Date? =
        SettingsManager.appAccessDateString?.let { dateString ->
            DateUtils.parseDate(dateString, "yyyyMMdd")
        }

    /** Returns the year that owns the calendar's WEEK_OF_YEAR value. */
    private fun weekBasedYear(calendar: Calendar): Int {
        val year = calendar.get(Calendar.YEAR)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)
        val month = calendar.get(Calendar.MONTH)
        return when {
            // For example, a late-December day the calendar puts in week 1 counts toward the next
            // year. An early-January day in week 51 or later counts toward the previous year.
            month == Calendar.DECEMBER && week == 1 -> year + 1
            month == Calendar.JANUARY && week > 50 -> year - 1
            else -> year
        }
    }

    /** Thin wrapper around [FirebaseMessaging.subscribeToTopic] with logging. */
    private fun subscribeTopic(topic: String) {
        // runCatching catches a synchronous throw from getInstance() or the subscribe call, and
        // the returned task reports asynchronous failures through its listener. Both paths only
        // log, so callers go on and store new state either way.
        runCatching { FirebaseMessaging.getInstance().subscribeToTopic(topic) }
            .onSuccess { task ->
                task?.addOnCompleteListener { complete ->
                    if (!complete.isSuccessful) {
                        Logger.error("FirebaseTopicsManager", "subscribeToTopic($topic) failed: ${complete.exception?.message}")
                    }
                }
            }
            .onFailure { Logger.error("FirebaseTopicsManager", "subscribeToTopic($topic) threw: ${it.message}") }
    }

    /** Thin wrapper around [FirebaseMessaging.unsubscribeFromTopic] with logging. */
    private fun unsubscribeTopic(topic: String) {
        // Mirrors subscribeTopic for unsubscribes. Failures are logged the same way and never
        // reach the caller.
        runCatching { FirebaseMessaging.getInstance().unsubscribeFromTopic(topic) }
            .onSuccess { task ->
                task?.addOnCompleteListener { complete ->
                    if (!complete.isSuccessful) {
                        Logger.error("FirebaseTopicsManager", "unsubscribeFromTopic($topic) failed: ${complete.exception?.message}")
                    }
                }
            }
            .onFailure { Logger.error("FirebaseTopicsManager", "unsubscribeFromTopic($topic) threw: ${it.message}") }
    }

// endregion
}
