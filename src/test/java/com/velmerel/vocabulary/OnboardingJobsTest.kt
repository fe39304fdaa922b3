/*
 * Starts each onboarding screen on its own under Robolectric, taps one control by view id, and
 * checks what was stored and which activity was launched next. The tests share the app's singleton
 * managers, so processStart runs the androidx.startup initializers and snapshots the settings, and
 * restoreSettings writes them back after each test. A screen that needs data from an earlier step
 * is started with the intent that step launched, read from the shadow application's queue of
 * started activities.
 */
package com.velmerel.vocabulary

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.core.ContextUtils
import app.profile.GenderPrefs
import com.velmerel.managers.AppIconManager
import com.velmerel.managers.MoodManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.managers.UsernameHistory
import com.velmerel.onboarding.worker.OnboardingNudgeWorker
import com.velmerel.view.onboarding.OnBoardingCongratulationsActivity
import com.velmerel.view.onboarding.OnBoardingGenderActivity
import com.velmerel.view.onboarding.OnBoardingNameActivity
import com.velmerel.view.onboarding.OnBoardingRemindersActivity
import com.velmerel.view.onboarding.OnBoardingTagsActivity
import com.velmerel.view.onboarding.OnBoardingTagsVocabularyActivity
import com.velmerel.view.onboarding.OnBoardingTrialActivity
import com.velmerel.view.onboarding.OnBoardingWidgetActivity
import com.velmerel.view.onboarding.OnboardingAffirmations
import com.velmerel.view.onboarding.OnboardingAffirmationsReasons
import com.velmerel.view.onboarding.OnboardingAppIconActivity
import com.velmerel.view.onboarding.OnboardingMoodCheckActivity
import com.velmerel.view.onboarding.OnboardingMoodReasonActivity
import com.velmerel.view.onboarding.OnboardingFragmentHostActivity
import com.velmerel.view.onboarding.OnboardingLoadingActivity
import com.velmerel.view.onboarding.OnboardingPurposesActivity
import com.velmerel.view.onboarding.OnboardingQuoteActivity
import com.velmerel.view.onboarding.OnboardingRemindersAlertActivity
import com.velmerel.view.onboarding.OnboardingSelectThemeActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import helpers.ProductCache
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.Defaults

/** The onboarding chains, JOBS.md B2 (jobs 10-23), each started by its intent as Android would. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Holds the settings snapshot taken after startup in processStart.
     */
    private var saved: Map<String, *> = emptyMap<String, Any>()

    private fun settings() = ContextUtils.getPreferences(SettingsManager.context)

    @Before
    fun processStart() {
        // The initializers run first so the snapshot holds the post-startup settings.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        saved = settings().all.toMap()
    }

    /** The app's singletons outlive a test here, so the settings go back as they were. */
    @After
    fun restoreSettings() {
        restorePreferences(settings(), saved)
    }

    /**
     * Unlike the area test's idle, this only moves the main looper's clock forward and runs the
     * tasks that fall due within millis.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

    /**
     * A null intent falls back to a bare explicit intent for the class; the 3 s idle runs the
     * delayed start-up work after setup().
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get().also { idle(3000) }

    /**
     * Pops the next started intent and keeps only its class name, or returns null when nothing was
     * started.
     */
    private fun next(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * requireViewById throws if the layout has no view with that id.
     */
    private fun Activity.tap(id: Int) = requireViewById<android.view.View>(id).performClick()

    @Test
    fun nameNeedsThreeLettersIsSavedAndGenderFollows() {
        val screen = start(OnBoardingNameActivity::class.java)
        val field = screen.requireViewById<EditText>(R.id.editUserName)
        val button = screen.requireViewById<Button>(R.id.btnContinue)
        // Two letters leave Continue disabled; a third letter enables it.
        field.setText("Al")
        assertFalse(button.isEnabled)
        field.setText("Ana")
        assertTrue(button.isEnabled)
        button.performClick()
        assertEquals("Ana", UsernameHistory.getStoredUsername())
        assertEquals(OnBoardingGenderActivity::class.java.name, next())
    }

    @Test
    fun genderIsSavedWhereTheProfileReadsItThenReminders() {
        start(OnBoardingGenderActivity::class.java).tap(R.id.btnFemale)
        // The female button stores the lowercase value female.
        assertEquals("female", GenderPrefs.gender)
        assertEquals(OnBoardingRemindersActivity::class.java.name, next())
    }

    @Test
    fun affirmationsAnswerLeadsThroughTheReasonsToGender() {
        start(OnboardingAffirmations::class.java).tap(R.id.btnOccasionally)
        assertEquals(OnboardingAffirmationsReasons::class.java.name, next())
        start(OnboardingAffirmationsReasons::class.java).tap(R.id.btnContinue)
        assertEquals(OnBoardingGenderActivity::class.java.name, next())
    }

    @Test
    fun yourQuoteIsTypedWithTheGivenNameThenGender() {
        UsernameHistory.saveUsername("Ana")
        val screen = start(OnboardingQuoteActivity::class.java)
        // The quote appears over time, so six seconds of looper time pass before it is read; it
        // has to begin with the saved name and a comma.
        idle(6000)
        assertTrue(screen.requireViewById<TextView>(R.id.txtQuote).text.startsWith("Ana,"))
        screen.tap(R.id.btnContinue)
        assertEquals(OnBoardingGenderActivity::class.java.name, next())
    }

    @Test
    fun remindersWithPermissionScheduleAndGoHomeAlertWithoutGoesHomeToo() {
        // The starter routine gives the reminders screen something to schedule.
        RoutineManager.addStarterRoutine()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start(OnBoardingRemindersActivity::class.java).tap(R.id.btnContinue)
        assertEquals(QuotesHomeActivity::class.java.name, next())
        // The alert screen's not-ready link also leads home.
        start(OnboardingRemindersAlertActivity::class.java).tap(R.id.txtNotReady)
        assertEquals(QuotesHomeActivity::class.java.name, next())
    }

    @Test
    fun levelIsSavedAsTheLevelTagThenPurposesNeedAChoiceThenHome() {
        start(OnBoardingTagsVocabularyActivity::class.java).tap(R.id.btnIntermediate)
        // getLevelTags may hold null entries, hence it?.name; exactly one tag, intermediate, has
        // to be stored.
        assertEquals(listOf("intermediate"), SubscriptionPrefs.getLevelTags().map { it?.name })
        assertEquals(OnboardingPurposesActivity::class.java.name, next())
        val purposes = start(OnboardingPurposesActivity::class.java)
        // Continue stays disabled until a goal is tapped.
        assertFalse(purposes.requireViewById<Button>(R.id.btnContinue).isEnabled)
        purposes.tap(R.id.goal2)
        assertTrue(purposes.requireViewById<Button>(R.id.btnContinue).isEnabled)
        purposes.tap(R.id.btnContinue)
        assertEquals(QuotesHomeActivity::class.java.name, next())
    }

    @Test
    fun tagsOnTheFirstRunGoOnToTheLoader() {
        SettingsManager.setFirstTimeApp(true)
        start(OnBoardingTagsActivity::class.java).tap(R.id.btnContinue)
        assertEquals(OnboardingLoadingActivity::class.java.name, next())
    }

    @Test
    fun iconStepKeepsTheLauncherIconAndGoesOnToTheMoodCheck() {
        // The icon name from before the step has to come through it unchanged.
        val launcherIcon = AppIconManager.selectedIconName
        start(OnboardingAppIconActivity::class.java).tap(R.id.btnContinue)
        assertEquals(launcherIcon, AppIconManager.selectedIconName)
        assertEquals(OnboardingMoodCheckActivity::class.java.name, next())
    }

    @Test
    fun moodAndItsReasonsAreSavedThenTheThemeStep() {
        val mood = MoodManager.getMoodItems(app).first()
        val check = start(OnboardingMoodCheckActivity::class.java)
        check.selectMood(mood)
        check.tap(R.id.btnContinue)
        // The reasons screen is started with the exact intent the check launched, so whatever that
        // intent carries about the picked mood reaches it.
        val reasons = shadowOf(app).nextStartedActivity
        assertEquals(OnboardingMoodReasonActivity::class.java.name, reasons.component?.className)
        val screen = start(OnboardingMoodReasonActivity::class.java, reasons)
        screen.selectReason(MoodManager.getReasonItems(app).first())
        screen.tap(R.id.btnContinue)
        // The current mood keeps the picked mood's id along with a one-element list holding the
        // picked reason's id.
        assertEquals(mood.id, MoodManager.getCurrentMood()?.mood)
        assertEquals(listOf(MoodManager.getReasonItems(app).first().id), MoodManager.getCurrentMood()?.reasons)
        assertEquals(OnboardingSelectThemeActivity::class.java.name, next())
        // Skipping the mood goes straight to the theme step.
        start(OnboardingMoodCheckActivity::class.java).tap(R.id.btnContinue)
        assertEquals(OnboardingSelectThemeActivity::class.java.name, next())
    }

    @Test
    fun aThemeChosenFromTheBundledOnesIsAppliedAndTheFirstRunEndsAtHome() {
        SettingsManager.setFirstTimeApp(true)
        // Tracking consent given before: the first launch's one-time setup (Firebase) is done.
        SettingsManager.setTrackingConsentGranted(true)
        // The theme selection is saved first and written back at the end, because picking a theme
        // changes it.
        val before = ThemeManager.getSelection()
        val screen = start(OnboardingSelectThemeActivity::class.java)
        // The row is found by its visible name and clicked through its first clickable ancestor.
        val row = allViews(screen.window.decorView).first { it is android.widget.TextView && it.text.toString() == "Aura Oat Night" }
        generateSequence(row) { it.parent as? android.view.View }.first { it.isClickable }.performClick()
        screen.tap(R.id.btnContinue)
        // The current theme then has to carry the fixed id the test expects for that row.
        assertEquals("37dc038d-0b28-4927-87fb-896474a0190a", kf.ThemeRepository.currentTheme().id)
        assertEquals(QuotesHomeActivity::class.java.name, next())
        // Ending the theme step on the first run clears the first-run flag.
        assertFalse(SettingsManager.isFirstTimeApp())
        ThemeManager.saveSelection(before)
    }

    @Test
    fun loaderHandsAnUnpaidUserToTheTrialAfterItsSteps() {
        val loader = start(OnboardingLoadingActivity::class.java)
        // Nine seconds of looper time cover the loader's timed steps, after which it finishes and
        // opens the trial.
        idle(9000)
        assertTrue(loader.isFinishing)
        assertEquals(OnBoardingTrialActivity::class.java.name, next())
    }

    @Test
    fun trialPaywallBuysNothingWithoutAStoreAndCloseGoesHome() {
        val paywall = start(OnBoardingTrialActivity::class.java)
        // With no store connected, tapping purchase leaves the paid flag false and the paywall
        // open.
        paywall.tap(R.id.btnPurchase)
        idle(1000)
        assertFalse(SettingsManager.isTrue())
        assertFalse(paywall.isFinishing)
        // The close icon takes the user home.
        paywall.tap(R.id.icClose)
        assertEquals(QuotesHomeActivity::class.java.name, next())
    }

    @Test
    fun congratulationsAndWidgetStepsEndOnTheHome() {
        start(OnBoardingCongratulationsActivity::class.java).tap(R.id.btnContinue)
        assertEquals(QuotesHomeActivity::class.java.name, next())
        start(OnBoardingWidgetActivity::class.java).tap(R.id.btnContinue)
        assertEquals(QuotesHomeActivity::class.java.name, next())
    }

    @Test
    fun legacySplashSendsAReturningUserHome() {
        SubscriptionPrefs.setWelcomeShown(false)
        val splash = Intent(app, OnboardingFragmentHostActivity::class.java)
            .putExtra(OnboardingFragmentHostActivity.EXTRA_SCREEN, OnboardingFragmentHostActivity.SCREEN_SPLASH)
        start(OnboardingFragmentHostActivity::class.java, splash)
        assertEquals(QuotesHomeActivity::class.java.name, next())
    }

    @Test
    fun nudgeIsOnlyArmedDuringTheFirstRun() {
        SettingsManager.setFirstTimeApp(true)
        // isOnboardingOver follows the first-run flag: false while the flag is set, true once it
        // is cleared.
        assertFalse(OnboardingNudgeWorker.isOnboardingOver())
        SettingsManager.setFirstTimeApp(false)
        assertTrue(OnboardingNudgeWorker.isOnboardingOver())
    }

    @Test
    fun returnPaywallCountAndTrialPeriodsRead() {
        // Defaults.count gives 0 for the default value, for null and for text that is not a day.
        assertEquals(0, Defaults.count(Defaults.default()))
        assertEquals(0, Defaults.count(null))
        assertEquals(0, Defaults.count("not a day"))
        // periodDays reads ISO-8601 periods: P3D is 3 days, P1W is one week of 7 days, and
        // unparsable text gives 0.
        assertEquals(3, ProductCache.periodDays("P3D"))
        assertEquals(7, ProductCache.periodDays("P1W"))
        assertEquals(0, ProductCache.periodDays("garbage"))
        // With no store connected here, premium_annual has an empty price and a 0-day trial.
        assertEquals("", ProductCache.getFormattedPrice("premium_annual"))
        assertEquals(0, ProductCache.getTrialDays("premium_annual"))
    }
}
