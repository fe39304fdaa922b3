/*
 * Keeps this device's Firebase Cloud Messaging topic subscriptions in step with the user's current
 * state and reports which topics were joined. subscribeTopics first asks for a push token if none
 * is stored. It then runs one helper per topic family. Each helper derives the current topic,
 * compares it with the one saved in UserPreferences, leaves the stale topic, joins the new one,
 * appends it to a shared list and saves it, so most unchanged families are skipped. Join and leave
 * calls are fire-and-forget and failures are only logged. The collected list goes out as one
 * analytics group event at the end.
 */
package com.velmerel.managers

import utils.DateUtils as Clock
import app.screen.Logger as Logger2
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import profile.GenderSettings
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

@Suppress("ktlint:standard:function-naming")
object FirebaseTopicSubscriber {

    /**
     * Every helper gets the same list, and it ends up holding only the topics joined during this
     * call. On a run where nothing changed it still holds at least "all" and
     * "silent-notification", which are joined every time.
     */
    @JvmStatic
    fun subscribeTopics() {
        // The token request is asynchronous and is not awaited, so the topic calls below go ahead
        // without it.
        fetchFcmToken()

        val subscribedTopicTypes = mutableListOf<String>()

        subscribeAllTopics(subscribedTopicTypes)
        subscribeSubscriptionTopic(subscribedTopicTypes)
        subscribeFirstAppOpenTopic(subscribedTopicTypes)
        subscribeLastEngagementTopic(subscribedTopicTypes)
        subscribeVersionTopic(subscribedTopicTypes)
        subscribeGenderTopic(subscribedTopicTypes)
        subscribePreferredReminderTopics(subscribedTopicTypes)
        subscribeAppLanguageTopic(subscribedTopicTypes)
        subscribeCountryTopic(subscribedTopicTypes)
        subscribeTimezoneTopic(subscribedTopicTypes)
        subscribeOnboardingTopic(subscribedTopicTypes)

        Analytics.logGroupEvent("Topic Types - Firebase Group Subscribed", mapOf("Topic Types" to subscribedTopicTypes))
    }

    /**
     * A token is requested only when none is stored. If getInstance or token throws, runCatching
     * swallows it, no listener is attached, and the next call tries again.
     */
    private fun fetchFcmToken() {
        if (UserPreferences.pushToken.isNullOrBlank()) {
            runCatching {
                FirebaseMessaging.getInstance().token
            }.getOrNull()?.addOnCompleteListener(::onFcmTokenFetched)
        }
    }

    private fun subscribeAllTopics(subscribedTopicTypes: MutableList<String>) {
        subscribeToTopic2("all")
        subscribedTopicTypes.add("all")

        subscribeToTopic2("silent-notification")
        subscribedTopicTypes.add("silent-notification")

        // The debug topic is joined or left on every call and is never added to the reported list.
        if (UserPreferences.isDebugTopicSubscribed) {
            subscribeToTopic2("debug")
        } else {
            unsubscribeFromTopic2("debug")
        }
    }

    /**
     * The tier is premium first, then past premium, else free. On a change, every other tier topic
     * is left, not only the stored one, so a missing or outdated stored value still ends with the
     * other two tiers left.
     */
    private fun subscribeSubscriptionTopic(subscribedTopicTypes: MutableList<String>) {
        val currentTopic = when {
            UserPreferences.isTrue -> "premium"
            UserPreferences.isPreviousPremium -> "ex-premium"
            else -> "free"
        }

        val previousTopic = UserPreferences.topicPreviousSubscription
        if (previousTopic == currentTopic) return

        listOf("free", "ex-premium", "premium")
            .filter { it != currentTopic }
            .forEach { unsubscribeFromTopic2(it) }

        subscribeToTopic2(currentTopic)
        subscribedTopicTypes.add(currentTopic)
        Analytics.logEvent("Topic Type - Subscription Subscribed" to currentTopic)

        UserPreferences.topicPreviousSubscription = currentTopic
    }

    /**
     * A null stored topic, as on the first run, joins without leaving anything. A different stored
     * topic is left before the current one is joined, and an equal one returns early. The
     * last-engagement, gender, language, country and timezone helpers follow the same pattern.
     */
    private fun subscribeVersionTopic(subscribedTopicTypes: MutableList<String>) {
        val currentVersionTopic = "v-5.18.0"
        val previousVersionTopic = UserPreferences.topicAppVersion

        if (previousVersionTopic != null && previousVersionTopic != currentVersionTopic) {
            unsubscribeFromTopic2(previousVersionTopic)
        }

        if (previousVersionTopic != null && previousVersionTopic == currentVersionTopic) return

        subscribeToTopic2(currentVersionTopic)
        subscribedTopicTypes.add(currentVersionTopic)
        Analytics.logEvent("Topic Type - Current Version Subscribed" to currentVersionTopic)

        UserPreferences.topicAppVersion = currentVersionTopic
    }

    /**
     * This topic is set once: after a topic is stored the method returns at once, so it never
     * changes later. The week comes from the stored first-access date, or from today if none is
     * available. Calendar.getInstance uses the default locale, whose first day of week decides
     * WEEK_OF_YEAR.
     */
    private fun subscribeFirstAppOpenTopic(subscribedTopicTypes: MutableList<String>) {
        val previousFirstAppOpenTopic = UserPreferences.topicFirstAppOpen
        if (!previousFirstAppOpenTopic.isNullOrBlank()) return

        val baseDate = getFirstAppOpenDate() ?: Date()
        val calendar = Calendar.getInstance().apply { time = baseDate }
        val year = weekYear(calendar)
        val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)

        val topic = "first-app-open-$year-w$weekOfYear"
        subscribeToTopic2(topic)
        subscribedTopicTypes.add(topic)
        Analytics.logEvent("Topic Type - First App Open Subscribed" to topic)

        UserPreferences.topicFirstAppOpen = topic
    }

    /**
     * The topic is rebuilt from today's date on each call, so the first call in a new week leaves
     * last week's topic and joins the new one.
     */
    private fun subscribeLastEngagementTopic(subscribedTopicTypes: MutableList<String>) {
        val calendar = Calendar.getInstance().apply { time = Date() }
        val year = weekYear(calendar)
        val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)

        val currentTopic = "last-app-engagement-$year-w$weekOfYear"
        val previousTopic = UserPreferences.topicLastAppEngagement

        if (previousTopic != null && previousTopic != currentTopic) {
            unsubscribeFromTopic2(previousTopic)
        }
        if (previousTopic != null && previousTopic == currentTopic) return

        subscribeToTopic2(currentTopic)
        subscribedTopicTypes.add(currentTopic)
        Analytics.logEvent("Topic Type - Last App Engagement Subscribed" to currentTopic)

        UserPreferences.topicLastAppEngagement = currentTopic
    }

    /**
     * A null, blank or "prefer not to say" gender means no gender topic. Any stored topic is left
     * and cleared, so a later valid gender joins as if new.
     */
    private fun subscribeGenderTopic(subscribedTopicTypes: MutableList<String>) {
        val gender = GenderSettings.gender
        if (gender.isNullOrBlank() || gender == "prefer not to say") {
            val previousTopic = UserPreferences.topicPreviousGender
            if (!previousTopic.isNullOrBlank()) {
                unsubscribeFromTopic2(previousTopic)
                UserPreferences.topicPreviousGender = null
            }
            return
        }

        val normalizedGender = normalizeGender(gender)
        val currentTopic = "gender-$normalizedGender"
        val previousTopic = UserPreferences.topicPreviousGender

        if (previousTopic != null && previousTopic != currentTopic) {
            unsubscribeFromTopic2(previousTopic)
        }
        if (previousTopic != null && previousTopic == currentTopic) return

        subscribeToTopic2(currentTopic)
        subscribedTopicTypes.add(currentTopic)
        Analytics.logEvent("Topic Type - Gender Subscribed" to currentTopic)

        UserPreferences.topicPreviousGender = currentTopic
    }

    /**
     * Whole sets are compared, so a change on any day leaves every previous topic and joins every
     * new one. A new empty set leaves all topics and joins none, but still logs an event and
     * stores the empty set.
     */
    private fun subscribePreferredReminderTopics(subscribedTopicTypes: MutableList<String>) {
        val previousTopics = UserPreferences.topicPreviousReminderTimes
        val newTopics = buildPreferredReminderTopics()

        if (previousTopics == newTopics) return

        previousTopics.forEach(::unsubscribeFromTopic2)
        newTopics.forEach(::subscribeToTopic2)
        subscribedTopicTypes.addAll(newTopics)
        Analytics.logEvent("Topic Type - Preferred Reminder Subscribed" to newTopics.joinToString(", "))

        UserPreferences.topicPreviousReminderTimes = newTopics
    }

    /**
     * The language value itself is the topic name, with no prefix.
     */
    private fun subscribeAppLanguageTopic(subscribedTopicTypes: MutableList<String>) {
        val currentLanguage = LanguageSettings.currentLanguage
        val previousLanguage = UserPreferences.topicPreviousLanguage

        if (previousLanguage != null && previousLanguage != currentLanguage) {
            unsubscribeFromTopic2(previousLanguage)
        }
        if (previousLanguage != null && previousLanguage == currentLanguage) return

        subscribeToTopic2(currentLanguage)
        subscribedTopicTypes.add(currentLanguage)
        Analytics.logEvent("Topic Type - App Language Subscribed" to currentLanguage)

        UserPreferences.topicPreviousLanguage = currentLanguage
    }

    /**
     * The bare country code is the topic name.
     */
    private fun subscribeCountryTopic(subscribedTopicTypes: MutableList<String>) {
        val currentCountry = currentCountryCode()
        val previousCountry = UserPreferences.topicPreviousCountry

        if (previousCountry != null && previousCountry != currentCountry) {
            unsubscribeFromTopic2(previousCountry)
        }
        if (previousCountry != null && previousCountry == currentCountry) return

        subscribeToTopic2(currentCountry)
        subscribedTopicTypes.add(currentCountry)
        Analytics.logEvent("Topic Type - Country Subscribed" to currentCountry)

        UserPreferences.topicPreviousCountry = currentCountry
    }

    private fun subscribeTimezoneTopic(subscribedTopicTypes: MutableList<String>) {
        val timeZone = TimeZone.getDefault()
        // rawOffset is the zone's standard offset in milliseconds, without daylight saving, so
        // this topic changes only when that base offset changes.
        val offsetMillis = timeZone.rawOffset
        val offsetSeconds = offsetMillis / 1_000
        val currentTimezone = formatUtcOffset(offsetSeconds)
        val previousTimezone = UserPreferences.topicPreviousTimezone

        if (previousTimezone != null && previousTimezone != currentTimezone) {
            unsubscribeFromTopic2(previousTimezone)
        }
        if (previousTimezone != null && previousTimezone == currentTimezone) return

        subscribeToTopic2(currentTimezone)
        subscribedTopicTypes.add(currentTimezone)
        Analytics.logEvent("Topic Type - Timezone Subscribed" to currentTimezone)

        UserPreferences.topicPreviousTimezone = currentTimezone
    }

    /**
     * This returns early only when both the stored and the current state are completed. While
     * onboarding is incomplete, it rejoins "onboarding-no-completed" and logs an event on every
     * call. The opposite topic is left only when the state flips.
     */
    private fun subscribeOnboardingTopic(subscribedTopicTypes: MutableList<String>) {
        val hasCompletedOnboarding = !UserPreferences.isFirstTimeApp
        val previousCompletedOnboarding = UserPreferences.topicOnboardingCompletion

        if (previousCompletedOnboarding && hasCompletedOnboarding) return

        val newTopic = if (hasCompletedOnboarding) "onboarding-completed" else "onboarding-no-completed"
        if (previousCompletedOnboarding != hasCompletedOnboarding) {
            unsubscribeFromTopic2(if (previousCompletedOnboarding) "onboarding-completed" else "onboarding-no-completed")
        }

        subscribeToTopic2(newTopic)
        subscribedTopicTypes.add(newTopic)
        Analytics.logEvent("Topic Type - Onboarding Completion Subscribed" to newTopic)

        UserPreferences.topicOnboardingCompletion = hasCompletedOnboarding
    }

    // Earliest start time per weekday across active routines, as topic names.
    private fun buildPreferredReminderTopics(): Set<String> {
        // Keyed by index into routine.days. An index gets an entry only when some active routine
        // with a non-blank start selects it.
        val firstReminderDays = mutableMapOf<Int, String>()

        RoutineRepository.routines
            .forEach { routine ->
                if (!routine.isActive) return@forEach
                val reminderTime = routine.startDate.takeUnless { it.isBlank() } ?: return@forEach
                routine.days.forEachIndexed { dayIndex, isSelected ->
                    if (!isSelected) return@forEachIndexed
                    val currentMin = firstReminderDays[dayIndex]
                    // This is a plain string comparison, so it picks the earliest time only for
                    // fixed-width values such as "HH:mm", e.g. "07:15" < "08:30".
                    if (currentMin == null || reminderTime < currentMin) {
                        firstReminderDays[dayIndex] = reminderTime
                    }
                }
            }

        // E.g. routines starting at "08:30" and "07:15", both on index 1, keep "07:15", which
        // becomes "preferred-reminder-time-mon-0700"; minutes are dropped.
        return firstReminderDays.map { (dayIndex, minTime) ->
            val code = dayCode(dayIndex)
            val hour = formatReminderTime(minTime)
            "preferred-reminder-time-$code-$hour"
        }.toSet()
    }

    /**
     * Only the hour is kept. "07:45" gives "0700", "25:10" is clamped to "2300", and a non-numeric
     * hour gives "0000".
     */
    private fun formatReminderTime(value: String): String {
        val parsedHour = value.substringBefore(":").toIntOrNull()
        val hour = parsedHour?.coerceIn(0, 23) ?: 0
        return String.format(Locale.US, "%02d00", hour)
    }

    /**
     * E.g. -12600 seconds gives sign m, 3 hours and 30 minutes, so "UTCm0330". Zero counts as
     * positive and gives "UTCp0000".
     */
    private fun formatUtcOffset(offsetSeconds: Int): String {
        val sign = if (offsetSeconds >= 0) "p" else "m"
        val absoluteOffset = abs(offsetSeconds)
        val hours = absoluteOffset / 3_600
        val minutes = (absoluteOffset % 3_600) / 60
        return String.format(Locale.US, "UTC%s%02d%02d", sign, hours, minutes)
    }

    /**
     * A blank country in the default locale falls back to "US".
     */
    private fun currentCountryCode(): String {
        val locale = Locale.getDefault()
        return locale.country.takeUnless { it.isBlank() } ?: "US"
    }

    /**
     * The match is exact and case-sensitive, so any other value, including "Male", maps to
     * "other".
     */
    private fun normalizeGender(value: String): String = when (value) {
        "male" -> "male"
        "female" -> "female"
        else -> "other"
    }

    /**
     * Indexes outside 0..6 also yield "sun".
     */
    private fun dayCode(dayIndex: Int): String = when (dayIndex) {
        0 -> "sun"
        1 -> "mon"
        2 -> "tue"
        3 -> "wed"
        4 -> "thu"
        5 -> "fri"
        6 -> "sat"
        else -> "sun"
    }

    // The year that the calendar's WEEK_OF_YEAR belongs to, which can differ from YEAR around New Year.
    private fun weekYear(calendar: Calendar): Int {
        val year = calendar.get(Calendar.YEAR)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)
        val month = calendar.get(Calendar.MONTH)
        return when {
            week == 1 && month == Calendar.DECEMBER -> year + 1
            week >= 52 && month == Calendar.JANUARY -> year - 1
            else -> year
        }
    }

    /**
     * A missing stored date gives null, and the caller then uses today.
     */
    private fun getFirstAppOpenDate(): Date? {
        val dateString = UserPreferences.dateAccessApp ?: return null
        return Clock.parse(dateString, "yyyyMMdd")
    }

    /**
     * There are two failure paths, both only logged: a synchronous throw from getInstance or
     * subscribeToTopic, and a task that completes without success. Nothing is retried, and the
     * caller never learns the outcome.
     */
    private fun subscribeToTopic2(topic: String) {
        runCatching {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        }.fold(
            onSuccess = { task ->
                task?.addOnCompleteListener { result ->
                    if (!result.isSuccessful) {
                        val message = result.exception?.message
                        Logger2.log("FirebaseTopicsManager", "subscribeToTopic($topic) failed: $message")
                    }
                }
            },
            onFailure = { throwable ->
                Logger2.log("FirebaseTopicsManager", "subscribeToTopic($topic) threw: ${throwable.message}")
            },
        )
    }

    /**
     * Mirrors subscribeToTopic2 for leaving a topic, with the same log-only error handling.
     */
    private fun unsubscribeFromTopic2(topic: String) {
        runCatching {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
        }.fold(
            onSuccess = { task ->
                task?.addOnCompleteListener { result ->
                    if (!result.isSuccessful) {
                        val message = result.exception?.message
                        Logger2.log("FirebaseTopicsManager", "unsubscribeFromTopic($topic) failed: $message")
                    }
                }
            },
            onFailure = { throwable ->
                Logger2.log("FirebaseTopicsManager", "unsubscribeFromTopic($topic) threw: ${throwable.message}")
            },
        )
    }

    /**
     * A failed task or a blank token leaves the stored token unchanged, so the next
     * subscribeTopics call fetches again.
     */
    private fun onFcmTokenFetched(task: Task<String>) {
        if (task.isSuccessful) {
            val token = task.result
            if (!token.isNullOrBlank()) {
                UserPreferences.pushToken = token
            }
        }
    }
}
