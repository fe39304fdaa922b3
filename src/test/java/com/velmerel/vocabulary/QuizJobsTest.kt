/*
 * Exercises the quiz, practice, result and reminder view models directly, along with the home
 * activity's routing of a game intent. The view models load in the background, so each step that
 * needs loaded state first polls the main looper through awaitUntil. One quiz run answers the
 * first question wrongly and every other one correctly. It then checks the missed quote in
 * MistakesManager's stored records and the score and mistakes the result model reads back through
 * the same quizId. A single-word practice checks the free retry and the paywall that follows it.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.MistakesManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.ServiceLocator
import app.quotes.ContentRepository
import com.velmerel.view.quiz.QuizFlowActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import game.GameType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import practice.PracticeViewModel
import reminder.QuizReminderViewModel
import result.QuizResultViewModel

/** The quiz flow (job 102): a quiz from the content, checked answers, its result, the mistakes kept and the reminder. */
@RunWith(RobolectricTestRunner::class)
class QuizJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Startup initializers must run before the view models read the managers and content they
        // depend on.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /** Idles the main looper until [done], letting the background loads post back. */
    private fun awaitUntil(done: () -> Boolean) {
        // 100 rounds with 50 ms sleeps give a budget of about five seconds before the test fails.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The sleep gives background loads time to finish and post their result to the main
            // looper before the next idle.
            Thread.sleep(50)
        }
        // error throws IllegalStateException, which fails the test with this message.
        error("timed out")
    }

    @Test
    fun quizFromTheContentChecksAnswersKeepsTheMistakesAndShowsTheResult() {
        // No quote is passed as the third argument, so the model builds a full quiz;
        // isPracticeMode being false below confirms it.
        val quiz = PracticeViewModel(SavedStateHandle(), GameType.GuessTheWord, null, null, null)
        awaitUntil { !quiz.uiState.value.isLoading }
        val first = quiz.uiState.value
        // Questions come from the starter category, each with its entry among other words.
        assertTrue(first.total in 2..10)
        assertTrue(first.texts.all { it.options.size >= 2 && it.answer in it.options })
        assertFalse(quiz.isPracticeMode)
        // Next before an answer is ignored; a wrong answer, then every other one right.
        quiz.next()
        assertEquals(0, quiz.uiState.value.index)
        // Picks the lowest option index that is not the answer: with the answer at 0 it picks 1,
        // and with the answer at 2 it picks 0.
        val wrong = (0 until first.current!!.options.size).first { it != first.answerIndex }
        quiz.selectOption(wrong)
        // A second selection on an already answered question is not taken, as the assert below
        // shows the wrong pick kept.
        quiz.selectOption(first.answerIndex)
        assertEquals(wrong, quiz.uiState.value.selectedIndex)
        // The missed question's quote id is read before moving on, because next() replaces the
        // current question.
        val missed = quiz.uiState.value.game!!.current!!.quote.id
        quiz.next()
        // The first question is already done, so total - 1 rounds of right answer plus next reach
        // the end; a total of 5 means 4 rounds.
        repeat(first.total - 1) {
            quiz.selectOption(quiz.uiState.value.answerIndex)
            quiz.next()
        }
        awaitUntil { quiz.uiState.value.isFinished }
        assertTrue(quiz.uiState.value.isCompleted)
        assertTrue(missed in runBlocking { MistakesManager.loadRecords() })

        val result = QuizResultViewModel(SavedStateHandle(mapOf("quizId" to first.quizId)), GameType.GuessTheWord).uiState.value
        // One wrong answer out of total gives total - 1, so 4 for a quiz of 5.
        assertEquals(first.total - 1, result.score)
        assertEquals(listOf(first.current!!.prompt to first.current!!.answer), result.mistakes)
    }

    @Test
    fun practiceOfOneWordHasOneFreeRetryThenThePaywall() {
        // Takes the ContentRepository registered in ServiceLocator through its value and casts it
        // back from the map's value type.
        val content = ServiceLocator.getServices()[ContentRepository::class]!!.value as ContentRepository
        // Passing a single quote turns the model into a practice of that word alone, which the
        // asserts below confirm.
        val practice = PracticeViewModel(SavedStateHandle(), GameType.GuessTheWord, content.getQuote("en-borrow"), null, null)
        awaitUntil { !practice.uiState.value.isLoading }
        assertTrue(practice.isPracticeMode)
        assertEquals("borrow", practice.uiState.value.current!!.answer)
        practice.selectOption(practice.uiState.value.answerIndex)
        practice.retry()
        assertEquals(-1, practice.uiState.value.selectedIndex)
        // After the free retry has been used, answering again and retrying brings up the paywall
        // instead of clearing the answer.
        practice.selectOption(0)
        practice.retry()
        assertTrue(practice.uiState.value.showPaywall)
        practice.onPaywallShown()
        practice.onPaywallClosed()
        // Still without premium: the answer stays, nothing starts again.
        assertEquals(0, practice.uiState.value.selectedIndex)
        assertFalse(practice.uiState.value.showPaywall)
    }

    @Test
    fun homeOpensTheQuizForTheGameNotificationAndTheReminderIsSet() {
        // setup() runs create, start and resume, so the game action is handled at launch and the
        // quiz activity is already started.
        val home = Robolectric.buildActivity(
            QuotesHomeActivity::class.java,
            Intent(app, QuotesHomeActivity::class.java).setAction(QuotesHomeActivity.ACTION_VIEW_GAME).putExtra("game_type", "MeaningMatch"),
        ).setup().get()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(QuizFlowActivity::class.java.name, started.component?.className)
        assertEquals("MeaningMatch", started.getStringExtra("game_type"))

        val reminder = QuizReminderViewModel()
        reminder.updateReminder(reminder.reminder.copy(time = "19:30"))
        reminder.enableReminder()
        // The enabled reminder is stored as the routine with id practice, which carries the chosen
        // time in startDate.
        val routine = RoutineManager.findRoutineById("practice")!!
        assertTrue(routine.isActive && reminder.reminder.isEnabled)
        assertEquals("19:30", routine.startDate)
    }
}
