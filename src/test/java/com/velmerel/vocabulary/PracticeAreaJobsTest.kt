/*
 * Runs a practice session, a GuessTheWord quiz and the advent calendar through their activities
 * under Robolectric, moving the main looper's clock so timed steps happen. start runs the
 * androidx-startup initializers, keeps the ServiceLocator's current context if it has one,
 * reinitializes the locator with the application and copies the "advent" preferences. stop undoes
 * this in reverse: it unpauses the choreographer, removes the calendar switch and debug day,
 * restores the advent copy and puts the kept context back. The calendar test pauses the
 * choreographer so that frames come only as the clock moves, and frames() advances the clock by
 * 200 ms.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import advent.calendar.AdventCalendarViewModel
import app.screen.AppConstants
import com.velmerel.advent.AdventDateHelper
import com.velmerel.advent.AdventPrefs
import app.quotes.ContentRepository
import com.velmerel.managers.MistakesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.toQuote
import com.velmerel.view.quiz.QuizFlowActivity
import kotlinx.coroutines.runBlocking
import com.velmerel.view.advent.AdventCalendarActivity
import com.velmerel.view.practice.PracticeActivity
import com.velmerel.view.practice.PracticeActivity.PracticeType
import com.velmerel.view.premium.PremiumActivity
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
import java.time.Duration

/** The practice session (job 100), a quiz through its screens (job 102) and the advent calendar's doors (job 99), run through their screens. */
@RunWith(RobolectricTestRunner::class)
class PracticeAreaJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Null when getContext throws. In that case stop leaves the locator initialized with the
     * application.
     */
    private var locatorContext: Context? = null
    private var adventBefore: Map<String, *> = emptyMap<String, Any>()

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        locatorContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        ServiceLocator.initialize(app)
        // toMap copies the entries, so the test's later writes don't reach this snapshot.
        adventBefore = advent().all.toMap()
    }

    @After
    fun stop() {
        // Unpaused first, because the After method also runs when a test fails midway, so later
        // tests draw normally.
        ShadowChoreographer.setPaused(false)
        ServiceLocator.getPreferences(app).edit().remove(FLAG).remove(DEBUG_DAY).commit()
        // clear also drops keys the test added. Values of any type not listed are written back as
        // strings, or null when they were null.
        advent().edit().clear().apply {
            adventBefore.forEach { (k, v) ->
                @Suppress("UNCHECKED_CAST")
                when (v) {
                    is Int -> putInt(k, v)
                    is Long -> putLong(k, v)
                    is Boolean -> putBoolean(k, v)
                    is Set<*> -> putStringSet(k, v as Set<String>)
                    else -> putString(k, v?.toString())
                }
            }
        }.commit()
        // Reinitializes only if a context was kept in start.
        locatorContext?.let { ServiceLocator.initialize(it) }
    }

    private fun advent() = app.getSharedPreferences("advent", Context.MODE_PRIVATE)

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that falls
     * due.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs Compose's pending turn and a few frames. */
    private fun frames() {
        reviveComposeDispatch()
        // 200 ms of clock is enough for several frames to be drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun aQuickPracticeShowsANewEntryEveryTenSecondsAndEndsAfterItsSixth() {
        val session = Robolectric.buildActivity(
            PracticeActivity::class.java,
            Intent(app, PracticeActivity::class.java).putExtra("practice_type", PracticeType.Quick),
        ).setup().get()
        // Reads the shown word again on each call, rather than once.
        val entry = { session.findViewById<TextView>(R.id.txtQuote)!!.text.toString() }
        // The first reading comes at 5 s, and each later one is 10 s after the one before: 5, 15,
        // 25, 35, 45 and 55 s. That gives one reading inside each 10-second segment.
        idleFor(5)
        val shown = mutableListOf(entry())
        repeat(5) {
            idleFor(10)
            shown += entry()
        }
        // Six segments, each a different word of the starter category, and the session still runs.
        assertEquals(6, shown.distinct().size)
        assertTrue(shown.all { it.isNotBlank() })
        assertFalse(session.isFinishing)
        // At 65 s the sixth segment is over, so the session finishes and reports RESULT_OK.
        idleFor(10)
        assertTrue(session.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(session).resultCode)
    }

    @Test
    fun aQuizOfSeveralEntriesCountsOneWrongAnswerThenShowsAndKeepsTheMistake() {
        val flow = Robolectric.buildActivity(
            QuizFlowActivity::class.java,
            Intent(app, QuizFlowActivity::class.java).putExtra("game_type", "GuessTheWord"),
        ).setup().get()
        // Waits while "Loading…" is shown, for up to 100 single settle rounds.
        repeat(100) { if ("Loading…" in texts(flow)) settle(1) }
        val content = ServiceLocator.getServices()[ContentRepository::class]!!.value as ContentRepository
        // On screen: Back, "Question i of n", the definition asked, then the words to choose from.
        val question = { texts(flow).let { it.drop(it.indexOfFirst { t -> t.startsWith("Question ") }) } }
        // The total is the last word of that line: for example, "Question 1 of 5" gives 5.
        val total = question()[0].substringAfterLast(' ').toInt()
        assertTrue(total >= 2)
        var missed = ""
        repeat(total) { i ->
            val (_, asked) = question()
            val words = question().drop(2)
            // single requires exactly one option whose definition matches the one asked, and
            // throws otherwise.
            val right = words.single { content.getWordSummary(it)?.definition == asked }
            // The first question is answered wrong, every other one right.
            tap(flow, if (i == 0) words.first { it != right } else right)
            assertTrue((if (i == 0) "Not quite. The answer is: $right" else "Correct!") in texts(flow))
            // Kept in the "definition: word" form that the mistakes list is expected to show.
            if (i == 0) missed = "$asked: $right"
            // The last question's button reads "Finish" instead of "Next".
            tap(flow, if (i < total - 1) "Next" else "Finish")
        }
        settle()
        val result = texts(flow)
        // With one wrong answer, 5 questions give "4 of 5 right".
        assertTrue("${total - 1} of $total right" in result)
        assertTrue("Your mistakes" in result && missed in result)
        // Takes the text after the last ": " so that a definition containing ": " still yields the
        // word.
        assertTrue(missed.substringAfterLast(": ") in runBlocking { MistakesManager.loadMistakes() }.map { it.toQuote().word })
    }

    @Test
    fun todaysDoorOpensALockedOneStaysShutAndAMissedOneGoesToThePaywall() {
        // The calendar's switch, and its day: door 5 of the season stands for today.
        ServiceLocator.getPreferences(app).edit().putString(FLAG, "true").putInt(DEBUG_DAY, 5).commit()
        // The board's lights draw every frame: frames run only as the clock moves, or idling never ends.
        ShadowChoreographer.setPaused(true)
        // Built while frames are paused, so the board draws only when frames() moves the clock.
        val calendar = Robolectric.buildActivity(AdventCalendarActivity::class.java).setup().get()
        frames()
        assertFalse(calendar.isFinishing)
        // ViewModelProvider on the activity returns the same model instance the screen uses.
        val model = ViewModelProvider(calendar)[AdventCalendarViewModel::class.java]
        assertEquals(5, model.uiState.value.today)

        // Door 6 comes after today, so the tap only increases lockedAhead and starts no opening.
        model.onDoorTapped(6)
        assertEquals(1, model.uiState.value.lockedAhead)
        assertEquals(null, model.uiState.value.openingDay)

        model.onDoorTapped(5)
        assertEquals(5, model.uiState.value.openingDay)
        // Once the reveal finishes, day 5 is presented and recorded as opened for the current
        // month.
        model.onRevealFinished(5)
        assertEquals(5, model.uiState.value.presentedDay!!.content.number)
        assertEquals(setOf(5), AdventPrefs.openedDays(AdventDateHelper.currentMonth()))
        model.onBack()

        // Door 3 was missed; a free user is sent to the paywall and the door stays shut.
        model.onDoorTapped(3)
        // Lets the paywall start before the started intent is read.
        frames()
        val paywall = shadowOf(calendar).nextStartedActivityForResult.intent
        assertEquals(PremiumActivity::class.java.name, paywall.component?.className)
        assertEquals("Missed Door", paywall.getStringExtra(AppConstants.extraSuborigin))
        // missedDoor stays null and the opened days are still only {5}, so the missed door was not
        // opened.
        assertEquals(null, model.uiState.value.missedDoor)
        assertEquals(setOf(5), AdventPrefs.openedDays(AdventDateHelper.currentMonth()))

        // Without the switch the calendar closes at once.
        ServiceLocator.getPreferences(app).edit().remove(FLAG).commit()
        // With the switch removed, the activity finishes during setup itself.
        assertTrue(Robolectric.buildActivity(AdventCalendarActivity::class.java).setup().get().isFinishing)
    }

    private companion object {
        /**
         * Stored as the string "true" in the locator's preferences, not as a boolean.
         */
        const val FLAG = "advent_calendar_android"
        /**
         * Sets which door of the season counts as today.
         */
        const val DEBUG_DAY = "debug_advent_day"
    }
}
