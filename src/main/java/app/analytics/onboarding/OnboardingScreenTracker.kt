/*
 * Sends onboarding analytics events for a Screen. The back, viewed and skip methods choose how to
 * build the event from the screen's type. Info types go through OnboardingEvents.screenEvent with
 * the screen's eventsPrefix. Dynamic types send "prefix - action" as a plain string. Any other
 * screen looks up an OnboardingPage whose enum name equals the screen id and uses its
 * analyticsPrefix, and sends nothing if no page matches. logOnboardingScreenById ignores the type
 * and maps fixed screen ids to literal event names; the object keeps no mutable state beyond these
 * two read-only lists.
 */
package app.analytics.onboarding

import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.MoodManager
import com.velmerel.model.Screen
import onboarding.ScreenType
import ui.components.OnboardingPage

object OnboardingScreenTracker {

    /**
     * Screen types whose events are built by string concatenation, for example prefix "Intro" plus
     * action "Viewed" gives "Intro - Viewed". Each when tests infoScreenTypes first, so a type
     * added to both lists would take the info path.
     */
    private val dynamicScreenTypes = listOf(
        ScreenType.dynamicInfo,
        ScreenType.dynamicSingle,
        ScreenType.dynamicMultiple,
        ScreenType.dynamicMultipleChips
    )
    /**
     * Screen types whose events are built by AnalyticsManager.OnboardingEvents.screenEvent from
     * the prefix and action, instead of by concatenation.
     */
    private val infoScreenTypes = listOf(
        ScreenType.dynamicInfoImageText,
        ScreenType.dynamicInfoText,
        ScreenType.dynamicInfoTextImage
    )

    /**
     * Sends the back-tap event through the same three-way routing used by logScreenViewed and
     * logSkipButtonTapped, with the action text "Back Button Tapped".
     */
    fun logBackButtonTapped(screen: Screen) {
        when (screen.screenType) {
            in infoScreenTypes -> AnalyticsManager.trackEvent(
                action = AnalyticsManager.OnboardingEvents.screenEvent(
                    screen.eventsPrefix(),
                    "Back Button Tapped"
                )
            )

            in dynamicScreenTypes -> AnalyticsManager.trackEvent("${screen.eventsPrefix()} - Back Button Tapped")
            else -> {
                // Fallback for screen types in neither list. It takes the first OnboardingPage
                // entry whose name equals screen.id exactly, case included, and is null when no
                // entry matches.
                val name = OnboardingPage.entries.firstOrNull { it.name == screen.id }?.analyticsPrefix()
                // An id with no matching page sends no event, so the call does nothing instead of
                // failing.
                if (name != null) AnalyticsManager.trackEvent("$name - Back Button Tapped")
            }
        }
    }

    /**
     * Sends the "Viewed" event for a screen. It routes the same way as the back and skip methods,
     * except for one screen id that is excluded in the fallback branch.
     */
    fun logScreenViewed(screen: Screen) {
        when (screen.screenType) {
            in infoScreenTypes -> AnalyticsManager.trackEvent(
                action = AnalyticsManager.OnboardingEvents.screenEvent(
                    eventPrefix = screen.eventsPrefix(),
                    action = "Viewed",
                )
            )

            in dynamicScreenTypes -> AnalyticsManager.trackEvent("${screen.eventsPrefix()} - Viewed")
            else -> {
                // The id "firstContentPreviewBible" sends no Viewed event here, even if an
                // OnboardingPage with that name exists. Every other id takes the same enum lookup
                // as the back and skip methods.
                when (screen.id) {
                    "firstContentPreviewBible" -> { }
                    else -> {
                        val name = OnboardingPage.entries.firstOrNull { it.name == screen.id }?.analyticsPrefix()
                        if (name != null) AnalyticsManager.trackEvent("$name - Viewed")
                    }
                }
            }
        }
    }

    /**
     * Sends an event chosen only by screen.id, whatever the screen type. The when has no else
     * branch, so unlisted ids log nothing. Each string literal is the exact event name that is
     * sent, so editing one renames the event.
     */
    fun logOnboardingScreenById(screen: Screen) {
        val screenId = screen.id
        when (screenId) {
            "newIntro" -> AnalyticsManager.trackEvent("Onboarding Start Section First Screen - Viewed")
            "gender" -> AnalyticsManager.trackEvent("Onboarding - Gender")
            "ageRange" -> AnalyticsManager.trackEvent("Onboarding Age Screen - Viewed")
            "level" -> AnalyticsManager.trackEvent("Onboarding Level Screen - Viewed")
            "mkthookprePaywall" -> AnalyticsManager.trackEvent("Onboarding Mkt Hook Screen - Viewed")
            "benefits" -> AnalyticsManager.trackEvent("Onboarding Affirmations General Reasons Screen - Viewed")
            "quizIntro" -> AnalyticsManager.trackEvent("Onboarding Quiz Intro Screen - Viewed")
            "levelBeginner" -> AnalyticsManager.trackEvent("Onboarding Level Beginner Screen - Viewed")
            "levelIntermediate" -> AnalyticsManager.trackEvent("Onboarding Level Intermediate Screen - Viewed")
            "levelAdvanced" -> AnalyticsManager.trackEvent("Onboarding Level End Screen - Viewed")
            "quizEnd" -> AnalyticsManager.trackEvent("Onboarding Quiz End Screen - Viewed")
            "mood" -> AnalyticsManager.trackEvent("Onboarding - Mood Check")
            "moodReasonDetails" -> AnalyticsManager.trackEvent("Onboarding Mood Checkin Input Text Screen - Viewed")
            "moodReason" -> {
                // Reads the current mood when the event is sent. If there is no mood, "Mood" is
                // sent as an empty string, so the property key is always present.
                val mood = MoodManager.getCurrentMood()
                AnalyticsManager.trackEvent(
                    "Onboarding - Mood Reason",
                    mapOf("Mood" to (mood?.mood ?: ""))
                )
            }
            "pause" -> AnalyticsManager.trackEvent("Onboarding Pause Screen - Viewed")
            "homeScreenWidgets" -> AnalyticsManager.trackEvent("Onboarding - Widget")
            "widgetsType" -> AnalyticsManager.trackEvent("Onboarding Widgets Type Screen - Viewed")
            "aiVoicePicker" -> AnalyticsManager.trackEvent("Onboarding AI Voices Screen - Viewed")
            "firstReligious" -> AnalyticsManager.trackEvent("Onboarding Religion 1 Screen - Viewed")
            "faith" -> AnalyticsManager.trackEvent("Onboarding Faith Screen - Viewed")
            "faithDenomination" -> AnalyticsManager.trackEvent("Onboarding  Denomination Screen - Viewed")
            "secondReligious" -> AnalyticsManager.trackEvent("Onboarding Religion 2 Screen - Viewed")
            "faithPractice" -> AnalyticsManager.trackEvent("Onboarding Faith Practice Screen - Viewed")
            "familiarity" -> AnalyticsManager.trackEvent("Onboarding Affirmations Screen - Viewed")
            "commitment" -> AnalyticsManager.trackEvent("Onboarding Commitment Screen - Viewed")
            "zodiacSign" -> AnalyticsManager.trackEvent("Onboarding Zodiac Screen - Viewed")
            "username" -> AnalyticsManager.trackEvent("Onboarding - User Name")
            "intention" -> AnalyticsManager.trackEvent("Onboarding Intention Screen - Viewed")
            "purposes" -> AnalyticsManager.trackEvent("Onboarding Purposes Screen - Viewed")
            "prePaywall" -> AnalyticsManager.trackEvent("Onboarding Pre Paywall Screen - Viewed")
            "challenge" -> AnalyticsManager.trackEvent("Onboarding Challenge Screen - Viewed")
            "info" -> AnalyticsManager.trackEvent("Onboarding Start Section Second Screen - Viewed")
            "personalizedPlanPrepaywall" ->
                AnalyticsManager.trackEvent("Onboarding Personalized Plan Pre Paywall Screen - Viewed")
            "journey" -> AnalyticsManager.trackEvent("Onboarding Jorueny Screen - Viewed")
            "topics" -> AnalyticsManager.trackEvent("Onboarding Topics Screen - Viewed")
            "prePaywallReminder" -> AnalyticsManager.trackEvent("Onboarding Pre Paywall Reminder Screen - Viewed")
            "tagCloud" -> AnalyticsManager.trackEvent("Onboarding Topics Followed Screen - Viewed")
            "streaks" -> AnalyticsManager.trackEvent("Onboarding Streaks Intro Screen - Viewed")
            "themes" -> AnalyticsManager.trackEvent("Onboarding Theme - Viewed")
            "relationship" -> AnalyticsManager.trackEvent("Onboarding Relationship Screen - Viewed")
            "finalQuestions" -> AnalyticsManager.trackEvent("Onboarding Final Questions Screen - Viewed")
            "source" -> AnalyticsManager.trackEvent("Onboarding Mkt Source Screen - Viewed")
            "reminders" -> AnalyticsManager.trackEvent("Onboarding - Reminders")
            "remindersFallback" -> AnalyticsManager.trackEvent("Onboarding Reminders Alert - Viewed")
            "makeYours" -> AnalyticsManager.trackEvent("Onboarding Start Section Third Screen - Viewed")
            "quoteWithTheme" -> AnalyticsManager.trackEvent("Onboarding Quote Screen - Viewed")
            "improveAreas" -> AnalyticsManager.trackEvent("Onboarding - Tags")
        }
    }

    /**
     * Sends the skip-tap event with the action text "Skip Button Tapped", routed the same way as
     * the back and viewed methods.
     */
    fun logSkipButtonTapped(screen: Screen) {
        when (screen.screenType) {
            in infoScreenTypes -> AnalyticsManager.trackEvent(
                action = AnalyticsManager.OnboardingEvents.screenEvent(
                    screen.eventsPrefix(),
                    "Skip Button Tapped"
                )
            )

            in dynamicScreenTypes -> AnalyticsManager.trackEvent("${screen.eventsPrefix()} - Skip Button Tapped")
            else -> {
                // Uses the same exact-name OnboardingPage lookup as the other fallbacks. When no
                // page name equals screen.id, no skip event is sent.
                val name = OnboardingPage.entries.firstOrNull { it.name == screen.id }?.analyticsPrefix()
                if (name != null) AnalyticsManager.trackEvent("$name - Skip Button Tapped")
            }
        }
    }
}
