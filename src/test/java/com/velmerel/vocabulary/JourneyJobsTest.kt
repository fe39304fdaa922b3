/*
 * Tests the journey from the home's Journey tab down to a single round: JourneyActivity, its round
 * model ThemeCatalogSupplierTwo, the plain JourneyGameState and the level counter in
 * JourneyProgressStore. start saves the completed-level count for "en" and the gate flag, then
 * zeroes the count, so every test begins at level 0; stop writes both back afterwards. Rounds are
 * either played through the activity and awaited with awaitUntil, or built directly by round() and
 * roundModel() from fixed questions with two options each.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.core.ContextUtils
import app.device.JourneyOption
import app.device.JourneyProgressStore
import app.device.JourneyQuestion
import app.device.JourneyRound
import app.device.JourneyStep
import app.device.Mechanic
import app.device.SoundController
import app.device.SystemVibrator
import app.device.ThemeDataSupplier
import app.device.forLevel
import app.journey.JourneyActivity
import app.journey.JourneyGameState
import app.journey.JourneyStage
import app.journey.ThemeCatalogSupplierTwo
import app.main.MainTab
import app.main.MainViewModel
import com.velmerel.Quotes
import com.velmerel.model.UserQuote
import com.velmerel.view.quotes.QuotesHomeActivity
import gl.JourneyManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 104: the journey, a path of levels played with hearts, opened from the home's Journey tab. */
@RunWith(RobolectricTestRunner::class)
class JourneyJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Values that start saves and stop writes back, so the tests leave the stored progress as they
     * found it.
     */
    private var levelsBefore = 0
    private var gateBefore = false

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        levelsBefore = JourneyProgressStore.getCompletedLevels("en")
        gateBefore = ContextUtils.getPreferences(Quotes.getContext()).getBoolean(GATE_KEY, false)
        // Zero completed levels makes level 0 the only one open.
        JourneyProgressStore.saveCompletedLevels(0, "en")
    }

    @After
    fun stop() {
        JourneyProgressStore.saveCompletedLevels(levelsBefore, "en")
        ContextUtils.getPreferences(Quotes.getContext()).edit().putBoolean(GATE_KEY, gateBefore).commit()
    }

    /**
     * Runs the main looper, then checks the condition, up to 100 times with 50 ms between tries,
     * about 5 seconds, and fails with "timed out" if the condition never holds.
     */
    private fun awaitUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        error("timed out")
    }

    /**
     * The option's text serves as both the quote and its id.
     */
    private fun option(text: String, correct: Boolean) = JourneyOption(UserQuote(quote = text, id = text), text, correct)

    /**
     * Question i holds one right option "right<i>" and one wrong "wrong<i>"; hearts become
     * maxAttempts, and the round is timed only when a time limit is given.
     */
    private fun round(questions: Int = 4, hearts: Int = 3, timeLimit: Int? = null) = JourneyRound(
        level = 0,
        step = JourneyStep.Normal(Mechanic.GuessWord),
        questions = List(questions) { JourneyQuestion("q$it", listOf(option("right$it", true), option("wrong$it", false))) },
        maxAttempts = hearts,
        isTimed = timeLimit != null,
        timeLimit = timeLimit,
    )

    /**
     * The i-th flag picks question i's option whose correctness matches it, and copy keeps the
     * rest of the state, so answer(true, false) records a right answer and then a wrong one.
     */
    private fun JourneyGameState.answer(vararg right: Boolean) =
        copy(answers = right.mapIndexed { i, r -> ThemeDataSupplier(i, round.questions[i].options.first { it.isCorrect == r }) })

    private fun roundModel(round: JourneyRound) = ThemeCatalogSupplierTwo(round, SoundController(app), SystemVibrator(app))

    @Test
    fun journeyTabOpensThePathAndAPassedRoundOpensTheNextLevel() {
        val home = Robolectric.buildActivity(QuotesHomeActivity::class.java, Intent(app, QuotesHomeActivity::class.java)).setup().get()
        // Selecting the Journey tab makes the home start JourneyActivity, read back here as its
        // next started activity.
        ViewModelProvider(home)[MainViewModel::class.java].selectTab(MainTab.Journey)
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(JourneyActivity::class.java.name, opened.component?.className)

        val journey = Robolectric.buildActivity(JourneyActivity::class.java, opened).setup().get()
        assertTrue(JourneyProgressStore.hasSeenTab())
        // A level past the first one not yet passed stays locked.
        journey.startLevel(1)
        // startLevel(1) opens no round because level 1 is not yet open.
        assertNull(journey.roundViewModel)
        journey.startLevel(0)
        // The round for level 0 is made asynchronously, so the test waits for its model.
        awaitUntil { journey.roundViewModel != null }
        val round = journey.roundViewModel!!
        val questions = round.uiState.value.totalQuestions
        assertTrue(questions in 2..5)
        // One wrong answer costs a heart; the others are right.
        repeat(questions) { index ->
            val options = round.uiState.value.currentQuestion.options
            // Only the first question gets the wrong option.
            round.select(options.first { it.isCorrect == (index != 0) })
            round.next()
        }
        val state = round.uiState.value
        assertEquals(JourneyStage.Result, state.stage)
        // The single wrong answer costs one heart and leaves 2, and the round still passes with
        // all but one answer right.
        assertEquals(2, state.remainingAttempts)
        assertTrue(state.result!!.isPassed && state.showResultSheet)
        assertEquals(questions - 1, state.result!!.correctCount)

        round.closeResult { }
        // After the result is closed, a short idle lets the level advance, giving one completed
        // level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(1, JourneyProgressStore.getCompletedLevels("en"))
    }

    @Test
    fun heartsAreLostOnWrongAnswersOnlyAndTheRoundEndsWhenTheyRunOut() {
        val state = JourneyGameState(round(questions = 5, hearts = 2))
        // With 5 questions and 2 hearts, three right answers keep both hearts and the round
        // unfinished; right then wrong leaves 1.
        assertEquals(2, state.answer(true, true, true).remainingAttempts)
        assertFalse(state.answer(true, true, true).isQuestionComplete)
        assertEquals(1, state.answer(true, false).remainingAttempts)
        // Wrong, right, wrong spends both hearts and ends the round; three wrongs still leave 0,
        // not -1.
        assertTrue(state.answer(false, true, false).let { it.remainingAttempts == 0 && it.isQuestionComplete })
        assertEquals(0, state.answer(false, false, false).remainingAttempts)

        // Through the round: answering twice keeps the first answer, next waits for an answer,
        // and a round out of hearts ends unpassed with the progress as it was.
        val model = roundModel(round(questions = 5, hearts = 2))
        // next() with no answer given stays on question 0.
        model.next()
        assertEquals(0, model.uiState.value.currentQuestionIndex)
        val first = model.uiState.value.currentQuestion.options
        model.select(first.first { !it.isCorrect })
        model.select(first.first { it.isCorrect })
        // A second select on the same question is ignored: the recorded answer stays the wrong
        // one.
        assertEquals(listOf(true), model.uiState.value.answers.map { it.isIncorrect })
        model.next()
        model.select(model.uiState.value.currentQuestion.options.first { !it.isCorrect })
        model.next()
        // The second wrong answer spends the last heart, so next() goes to an unpassed result and
        // the level count stays 0.
        assertEquals(JourneyStage.Result, model.uiState.value.stage)
        assertFalse(model.uiState.value.result!!.isPassed)
        assertEquals(0, JourneyProgressStore.getCompletedLevels("en"))
    }

    // The round's vibrator plays its finale and ramp without turning back on the haptics the user turned off.
    @Test
    fun finaleAndRampLeaveHapticsOffWhenTurnedOff() {
        // Haptics are turned off first, and then the finale and the ramp play; after 2 seconds the
        // stored preference is still false.
        SystemVibrator(app).run { disableHaptics(); playFinale(); playRamp() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ContextUtils.getPreferences(app).getBoolean("haptics_enabled", true))
    }

    @Test
    fun progressCountsAnswersOrTheClock() {
        val plain = JourneyGameState(round(questions = 4))
        // Untimed progress counts answers: 2 of 4 gives 0.5.
        assertEquals(0.5f, plain.answer(true, false).progress)
        val timed = JourneyGameState(round(timeLimit = 30))
        // Timed progress follows the clock: 12 of 30 seconds gives 0.4, and a fresh timed round is
        // at 1.
        assertEquals(0.4f, timed.copy(timeRemaining = 12f).progress, 0.001f)
        assertEquals(1f, timed.progress)
    }

    @Test
    fun aTimedRoundEndsWhenTheClockRunsOutAndOnlyTheFrontierLevelAdvances() {
        val model = roundModel(round(questions = 3, timeLimit = 30))
        model.select(model.uiState.value.currentQuestion.options.first { it.isCorrect })
        // After 20 of 30 seconds the round goes on; another 20 puts the clock at 0 rather than -10
        // and ends the round unpassed, even though one answer was right.
        model.tick(20f)
        assertEquals(JourneyStage.Round, model.uiState.value.stage)
        model.tick(20f)
        assertEquals(0f, model.uiState.value.timeRemaining)
        assertEquals(JourneyStage.Result, model.uiState.value.stage)
        assertFalse(model.uiState.value.result!!.isPassed)
        assertEquals(0, JourneyProgressStore.getCompletedLevels("en"))

        // Replaying a passed level or skipping ahead changes nothing; the QA hook sets the count.
        JourneyManager.updateProgress(3)
        JourneyProgressStore.advanceLevel(2, "en")
        JourneyProgressStore.advanceLevel(5, "en")
        assertEquals(3, JourneyProgressStore.getCompletedLevels("en"))
        JourneyProgressStore.advanceLevel(3, "en")
        assertEquals(4, JourneyProgressStore.getCompletedLevels("en"))
        // Every sixth level is a boss, played against the clock.
        assertEquals(listOf(false, false, false, false, false, true, false), (0..6).map { JourneyStep.forLevel(it).isBoss })
        assertEquals(JourneyStep.Normal(Mechanic.GuessWord), JourneyStep.forLevel(6))
    }

    private companion object {
        /**
         * Preference key for the journey gate flag that start saves and stop restores.
         */
        const val GATE_KEY = "journey_gate_dismissed"
    }
}
