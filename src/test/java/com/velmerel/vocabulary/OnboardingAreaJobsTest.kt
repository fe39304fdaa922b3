/*
 * Drives the onboarding screens under Robolectric the way a user would: it taps labelled Compose
 * nodes and views, then checks the stored answers and the next activity started. Before each test,
 * the androidx.startup provider runs ahead of a snapshot of the settings. After each test, restore
 * writes that snapshot back and clears the answer keys, because the app's singletons keep their
 * state between tests. Time moves only through idle, which advances the main looper's clock, and
 * next() reads the started intents one at a time, in launch order.
 */
package com.velmerel.vocabulary

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.core.ContextUtils
import app.profile.AgeFilter
import app.prefs.PreferenceManagerHelper
import com.velmerel.managers.AppContextHolder
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.SelectionStore
import com.velmerel.managers.SettingsManager
import com.velmerel.view.onboarding.OnBoardingRemindersActivity
import com.velmerel.view.onboarding.OnBoardingTagsActivity
import com.velmerel.view.onboarding.OnboardingLoadingActivity
import com.velmerel.view.onboarding.OnboardingFragmentHostActivity
import com.velmerel.view.onboarding.OnboardingSplashActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The onboarding (JOBS.md B2): the first start's configured questions (job 9), the vocabulary host (job 10), reminder times and tags. */
@RunWith(RobolectricTestRunner::class)
class OnboardingAreaJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Holds the settings as they stood after startup; processStart fills it and restore writes it
     * back.
     */
    private var saved: Map<String, *> = emptyMap<String, Any>()

    private fun settings() = ContextUtils.getPreferences(SettingsManager.context)

    @Before
    fun processStart() {
        // Runs the androidx.startup initializers under the library's standard authority, as a real
        // process start would; this has to come before the snapshot so that restore returns to the
        // post-startup state.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // toMap copies the entries, so writes made during the test leave the snapshot unchanged.
        saved = settings().all.toMap()
    }

    @After
    fun restore() {
        // The vocabulary test pauses the choreographer, and that shadow state is static, so it is
        // unpaused here for the tests that follow.
        ShadowChoreographer.setPaused(false)
        // restorePreferences covers only settings(), so the keys the onboarding writes to the
        // answers store are removed here; commit writes them out synchronously.
        answers().edit().remove("pref_agecom.hrd.vocabulary").remove("level").remove("onboarding_sync_fields").commit()
        restorePreferences(settings(), saved)
    }

    private fun idle(millis: Long) {
        reviveComposeDispatch()
        // idleFor moves the paused main looper's clock forward by millis and runs every task due
        // in that span, so delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /**
     * setup() takes the activity through to resumed and visible; the extra 3 s idle lets delayed
     * start-up work run before the screen is read.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle(3000) }

    /**
     * Pops the oldest started intent not yet read, or returns null, so every launch has to be read
     * off in order before a later one can be reached.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Age, level and topics, as the bundled configuration asks them; Continue stays off until a choice is made. */
    private fun answerTheQuestions(screen: Activity) {
        // The first Continue leaves the opening page; the labels tapped after it must match the
        // bundled configuration's text exactly.
        tap(screen, "Continue") { idle(500) }
        assertTrue(texts(screen).contains("How old are you?"))
        // No age is picked yet, so Continue has to be disabled here.
        assertFalse(continueEnabled(screen))
        tap(screen, "25-34") { idle(300) }
        assertTrue(continueEnabled(screen))
        tap(screen, "Continue") { idle(500) }
        tap(screen, "Intermediate") { idle(300) }
        tap(screen, "Continue") { idle(500) }
        tap(screen, "Emotions") { idle(300) }
        tap(screen, "Continue") { idle(1000) }
    }

    private fun continueEnabled(screen: Activity): Boolean {
        // The text node need not carry the click action itself, so the loop below climbs from it.
        var node = nodes(screen).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Continue" } }
        // Climbs through parents until a node has OnClick; parent!! throws if the root is passed
        // without finding one.
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        // The node counts as disabled whenever the Disabled property is present in its config.
        return SemanticsProperties.Disabled !in node.config
    }

    /** The store the onboarding's answers go to (SelectionStore's: the settings of the context ServiceLocator holds). */
    private fun answers() = PreferenceManagerHelper.getSharedPreferences(AppContextHolder.getContext())

    /**
     * Checks the answers as the rest of the app reads them: the label Intermediate is stored as
     * intermediate, Emotions as the tag id emotions, and the first-run flag has to be cleared by
     * now.
     */
    private fun assertAnswersReadBack() {
        // The age is kept under the key the profile's AgeFilter reads.
        assertEquals(listOf("25-34"), SelectionStore.getSelection(AgeFilter(settings()).getPreferenceKey()))
        assertEquals(listOf("intermediate"), SelectionStore.getSelection("level"))
        assertTrue(SettingsManager.getTags().any { it.id == "emotions" })
        assertFalse(SettingsManager.isFirstTimeApp())
    }

    @Test
    fun firstStartAsksTheConfiguredQuestionsSavesTheAnswersAndEndsOnTheHome() {
        SettingsManager.setFirstTimeApp(true)
        val splash = start(OnboardingSplashActivity::class.java)
        // These five seconds, on top of start's three, let the splash's timed steps reach the
        // questions.
        idle(5000)
        answerTheQuestions(splash)
        // The answered onboarding starts a new splash, which applies the answers and opens the home.
        val again = next()!!
        assertEquals(OnboardingSplashActivity::class.java.name, again.component?.className)
        start(OnboardingSplashActivity::class.java, again)
        idle(5000)
        assertEquals(QuotesHomeActivity::class.java.name, next()?.component?.className)
        assertAnswersReadBack()
    }

    @Test
    fun vocabularyOnboardingSavesTheAnswersAndGoesThroughTheUnpaidPaywallAndTheWidgetStepToTheHome() {
        SettingsManager.setFirstTimeApp(true)
        // The welcome's animation loops: frames run only as the clock moves, or idling never ends.
        ShadowChoreographer.setPaused(true)
        val host = start(OnboardingFragmentHostActivity::class.java)
        tap(host, "Get started") { idle(1500) }
        answerTheQuestions(host)
        assertAnswersReadBack()
        // The paywall: the store answers unpaid; its close button (an icon) shows after five seconds.
        repeat(30) { Thread.sleep(200); idle(50); layOut(host.window.decorView) }
        assertTrue(texts(host).contains(app.getString(R.string.premium_bullet_second)))
        // The close icon is taken to be the first clickable node with no text anywhere beneath it,
        // and its OnClick action is invoked directly.
        nodes(host).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                semanticsNodes(node).all { it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        idle(1500)
        layOut(host.window.decorView)
        // The widget step; "Not now" ends the onboarding on the home.
        tap(host, app.getString(R.string.not_now)) { idle(500) }
        assertEquals(QuotesHomeActivity::class.java.name, next()?.component?.className)
        assertTrue(host.isFinishing)
    }

    @Test
    fun aPickedReminderTimeIsStoredBeforeContinueSchedulesTheReminders() {
        // Adds the routine whose time the result changes and whose sound the screen names.
        RoutineManager.addStarterRoutine()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val screen: AppCompatActivity = start(OnBoardingRemindersActivity::class.java)
        // The sound row names the starter routine's own sound.
        assertEquals(app.resources.getStringArray(R.array.sounds_names)[3], screen.requireViewById<android.widget.TextView>(R.id.txtSound).text.toString())
        // Sends a result under the request key start with hour 8 and minutes 30; the idle lets its
        // listener apply it before Continue.
        screen.supportFragmentManager.setFragmentResult("start", bundleOf("hour" to 8, "minutes" to 30))
        idle(500)
        screen.requireViewById<android.view.View>(R.id.btnContinue).performClick()
        // The picked time is stored as zero-padded HH:mm, so hour 8 and minute 30 read 08:30.
        assertEquals("08:30", RoutineManager.getRoutines().first().startDate)
        assertEquals(QuotesHomeActivity::class.java.name, next()?.component?.className)
    }

    @Test
    fun topicsTappedOnTheTagsStepAreFollowedAndTheLoaderFollows() {
        SettingsManager.setFirstTimeApp(true)
        // Checking first that emotions is not followed means the later assertion proves the tap
        // added it.
        assertFalse(SettingsManager.getTags().any { it.name == "emotions" })
        val screen = start(OnBoardingTagsActivity::class.java)
        val tag = allViews(screen.window.decorView).first { it is android.widget.TextView && it.text.toString() == "emotions" }
        // The click sits on an enclosing view, so the walk climbs parents to the first clickable
        // one; first throws if none is found.
        generateSequence(tag) { it.parent as? android.view.View }.first { it.isClickable }.performClick()
        screen.requireViewById<android.view.View>(R.id.btnContinue).performClick()
        assertTrue(SettingsManager.getTags().any { it.name == "emotions" })
        assertEquals(OnboardingLoadingActivity::class.java.name, next()?.component?.className)
    }
}
