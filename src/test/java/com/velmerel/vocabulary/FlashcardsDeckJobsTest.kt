/*
 * Exercises the flashcards deck view model against the shipped content, and the try-practice
 * reminder broadcast. Before each test the startup initializers run, ServiceLocator and
 * SettingsManager are pointed at the test application, and the flashcards options are reset to
 * their defaults. Afterwards the contexts they held before are restored, so later test classes see
 * the same singletons. The deck tests drive the view model directly and poll its state flows while
 * idling the main looper. The reminder test sends the broadcast and inspects the shadow
 * NotificationManager.
 */
package com.velmerel.vocabulary

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.flashcards.FlashcardsDeckViewModel
import app.flashcards.FlashcardsOptions
import app.flashcards.MascotCue
import app.flashcards.SelectedCategories
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.view.quiz.QuizFlowActivity
import com.velmerel.view.quiz.QuizRepository
import game.GameState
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
import org.robolectric.shadows.ShadowLooper

/** Job 103: the flashcards deck of the quiz flow, its rules; and the try-practice reminder of the receiver. */
@RunWith(RobolectricTestRunner::class)
class FlashcardsDeckJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The context each singleton held before this test, or null when getContext threw; stop
     * restores only a non-null one.
     */
    private var locatorContext: Context? = null
    private var settingsContext: Context? = null

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        locatorContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        settingsContext = runCatching { SettingsManager.getContext() }.getOrNull()
        // The previous contexts are captured above before these calls overwrite them.
        ServiceLocator.initialize(app)
        SettingsManager.initialize(app)
        // Saving the defaults keeps options changed by one test from leaking into the next.
        FlashcardsOptions.Defaults.save()
    }

    @After
    fun stop() {
        locatorContext?.let { ServiceLocator.initialize(it) }
        settingsContext?.let { SettingsManager.initialize(it) }
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), running pending main-looper work before
     * each check so posted state updates land; throws "timed out" if done never holds.
     */
    private fun awaitUntil(done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        error("timed out")
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        // Walks the view tree parent before children, so every ViewRootForTest, including nested
        // ones, is found.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Unmerged nodes keep each text and action on the node that set it rather than folding
        // them into a parent.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return views(activity.window.decorView).filterIsInstance<ViewRootForTest>()
            .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun texts(activity: Activity) =
        nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Finds the first node whose text equals text exactly, then climbs to the nearest ancestor
     * that has an OnClick action, because a label is often a child of its clickable row. It fails
     * if no node has the text or no ancestor is clickable.
     */
    private fun tap(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theDeckCountsKnownAndRepeatedCardsAndOffersAReviewOfTheMissedOnes() {
        // The injected clock: moving now forward by 95,000 ms later makes elapsedSeconds read 95.
        var now = 1_000L
        val deck = FlashcardsDeckViewModel(listOf("nature"), clock = { now })
        awaitUntil { !deck.state.value.isLoading }
        val size = deck.state.value.initialCount
        val missed = deck.state.value.deck.first()
        deck.flip()
        assertTrue(deck.uiState.value.isFlipped)
        // The first card is missed and the next two are known. The missed card goes back to the
        // end of the deck, so three cards handled shrink the deck by only 2.
        deck.dontKnow()
        deck.know()
        deck.know()
        with(deck.state.value) {
            assertEquals(missed, this.deck.last())
            assertEquals(size - 2, this.deck.size)
            // The counts, worked through: known 2, don't-know 1, again 1 (the requeued card) and
            // learned 2. The two knows after the miss give a streak of 2.
            assertEquals(listOf(2, 1, 1, 2), listOf(knownCount, dontKnowCount, againCount, learnedCount))
            assertEquals(MascotCue.Cheer, mascotCue)
        }
        assertFalse(deck.uiState.value.isFlipped)
        assertEquals(2, deck.uiState.value.streak)
        // Known at last, the missed card still counts once, as still being learned.
        now += 95_000
        // The size - 2 cards left are the size - 3 untouched ones plus the requeued missed one;
        // knowing them all finishes the deck.
        repeat(size - 2) { deck.know() }
        with(deck.state.value) {
            assertTrue(isFinished)
            // Each of the size cards is counted once across the known and don't-know counts,
            // however often it was shown.
            assertEquals(size, knownCount + dontKnowCount)
            assertEquals(1f, progress)
            assertEquals(95L, elapsedSeconds)
            assertEquals(MascotCue.Celebrate, mascotCue)
        }
        deck.startReview()
        // The review quiz id is set asynchronously, so the test waits for it.
        awaitUntil { deck.state.value.reviewQuizId != null }
        // The !! and the cast fail the test if no QuizRepository is registered in the locator.
        val quizzes = ServiceLocator.getServices()[QuizRepository::class]!!.value as QuizRepository
        // The review quiz asks the missed word (of a premium topic, the user unpaid), with wrong options beside it.
        val review = quizzes.getQuiz(deck.state.value.reviewQuizId!!)!!.questions
        assertEquals(listOf(missed.id), review.map { it.quote.id })
        assertTrue(review.single().options.size > 1)
    }

    @Test
    fun withoutRepeatsAMissedCardLeavesAndAnUnknownTopicGivesAnEmptyDeck() {
        // With repeats off, a missed card is dropped instead of requeued: again stays 0 and the
        // deck loses one card.
        FlashcardsOptions.Defaults.copy(repeatUnknown = false).save()
        val deck = FlashcardsDeckViewModel(listOf("nature"))
        awaitUntil { !deck.state.value.isLoading }
        deck.dontKnow()
        assertEquals(listOf(0, 1, 0), with(deck.state.value) { listOf(learnedCount, dontKnowCount, againCount) })
        assertEquals(deck.state.value.initialCount - 1, deck.state.value.deck.size)

        // For a topic with no cards, flip and know must do nothing: no current card, no flip and
        // no finished state.
        val empty = FlashcardsDeckViewModel(listOf("no-such-topic"))
        awaitUntil { !empty.state.value.isLoading }
        empty.flip()
        empty.know()
        assertEquals(0, empty.state.value.initialCount)
        assertFalse(empty.state.value.isFinished || empty.uiState.value.isFlipped)
        assertNull(empty.uiState.value.current)
    }

    @Test
    fun theTryPracticeReminderIsPostedOnlyToAUserWithNoFinishedGame() {
        // The runtime notification permission is granted so the receiver can post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Clears the viewed flag and sends the broadcast to this package only. It then waits until
        // the receiver marks the reminder viewed and sleeps 300 ms, so any notification posted
        // after the flag has time to land.
        fun send() {
            SettingsManager.setTryPracticeNotificationViewed(false)
            app.sendBroadcast(Intent("com.velmerel.quiz.TRY_PRACTICE_NOTIFICATION").setPackage(app.packageName))
            awaitUntil { SettingsManager.isTryPracticeNotificationViewed() }
            Thread.sleep(300)
        }
        send()
        awaitUntil { notifications.allNotifications.isNotEmpty() }
        assertEquals(
            app.getString(R.string.try_practice_notification_title),
            notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString()
        )
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        val quizzes = ServiceLocator.getServices()[QuizRepository::class]!!.value as QuizRepository
        // Once a saved game result exists, the second broadcast must post nothing.
        quizzes.saveResult(GameState("played", emptyList()))
        send()
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
