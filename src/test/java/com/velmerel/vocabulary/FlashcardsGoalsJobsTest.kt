/*
 * Covers how learning goals count and reset through GoalsManager, and how flashcards options and
 * topic choices are stored. The goals test first clears the stored goal keys, so it starts with no
 * goal. It then follows one goal through creation, an unwatched increment, watched changes and a
 * date-based reset. The flashcards test keeps its options in its own preferences file and checks
 * the selection modes of the intro view model.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.flashcards.Face
import app.flashcards.FaceField
import app.flashcards.FlashcardsIntroViewModel
import app.flashcards.FlashcardsOptions
import app.flashcards.SelectedCategories
import app.flashcards.SelectionMode
import com.velmerel.managers.ServiceLocator
import goals.GoalNudge
import goals.GoalType
import goals.GoalsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Flashcards (job 103: options and the topics of a deck) and learning goals (job 105). */
@RunWith(RobolectricTestRunner::class)
class FlashcardsGoalsJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @Test
    fun goalsCountOnlyWhileWatchedAndStartAgainAfterAQuietMonth() = runBlocking {
        val prefs = ServiceLocator.getPreferences(ServiceLocator.getContext())
        GoalType.entries.forEach {
            // Removes the value key and the date key of every goal type; commit writes
            // synchronously, so hasGoal below already sees no goal.
            prefs.edit().remove("${it.key}_goalcom.hrd.vocabulary").remove("${it.key}_goal_datecom.hrd.vocabulary").commit()
        }
        assertFalse(GoalsManager.hasGoal(GoalType.Reads))
        GoalsManager.initGoalIfAbsent(GoalType.Reads)
        val started = GoalsManager.getGoal(GoalType.Reads)
        // A new reads goal starts at 0 of 20.
        assertEquals(0 to 20, started.currentValue to started.goalValue)
        // Nothing watches the goal yet: a read is not counted.
        GoalsManager.incrementGoal(GoalType.Reads)
        assertEquals(0, GoalsManager.getGoal(GoalType.Reads).currentValue)

        val seen = mutableListOf<Int>()
        // Unconfined starts the collector at once on this thread, so the goal is watched before
        // the next calls and each emission is appended to seen straight away.
        val watch = launch(Dispatchers.Unconfined) {
            GoalsManager.observeGoal(GoalType.Reads).collect { seen += it.currentValue }
        }
        GoalsManager.incrementGoal(GoalType.Reads)
        GoalsManager.incrementGoal(GoalType.Reads)
        GoalsManager.decrementGoal(GoalType.Reads)
        // Two increments and one decrement while watched: 0 + 1 + 1 - 1 = 1, and the flow's last
        // emission agrees.
        assertEquals(1, GoalsManager.getGoal(GoalType.Reads).currentValue)
        assertEquals(1, seen.last())
        // The default goal is the collections goal, so a favorite moves no favorites goal.
        GoalsManager.initGoalIfAbsent(GoalType.Favorites)
        GoalsManager.onSubscriptionChanged(true)
        assertEquals(0, GoalsManager.getGoal(GoalType.Favorites).currentValue)
        assertFalse(GoalNudge().shouldShowGoalNudge())
        watch.cancel()

        // Over 30 days after its last step a goal starts again, except the favorites goal.
        GoalsManager.setGoalFromDate(GoalType.Reads, 7, "01-01-2020")
        GoalsManager.setGoalFromDate(GoalType.Favorites, 3, "01-01-2020")
        assertEquals(0, GoalsManager.getGoal(GoalType.Reads).currentValue)
        assertEquals(3, GoalsManager.getGoal(GoalType.Favorites).currentValue)
    }

    @Test
    fun flashcardsOptionsAndTopicsAreKept() {
        // A separate preferences file keeps the options saved here apart from the app's own.
        val prefs = app.getSharedPreferences("flashcards_test", Context.MODE_PRIVATE)
        val defaults = FlashcardsOptions.Defaults
        assertEquals(defaults, FlashcardsOptions.load(prefs))
        // Shows the example field on the back face and turns repeats off, so the round trip checks
        // both a face field and a flag.
        val changed = defaults.withFace(Face.Back, defaults.back.withFieldShown(FaceField.Example, true))
            .copy(repeatUnknown = false)
        changed.save(prefs)
        val loaded = FlashcardsOptions.load(prefs)
        assertEquals(changed, loaded)
        assertTrue(loaded.configFor(Face.Back).isFieldShown(FaceField.Example))
        assertTrue(loaded.configFor(Face.Front).isFieldShown(FaceField.Word))

        // No topic chosen: every topic; one topic (twice) reads by its name; two read as All.
        SelectedCategories.setSelected(emptyList())
        val intro = FlashcardsIntroViewModel()
        assertEquals(SelectionMode.None, intro.uiState.value.selection)
        assertTrue(intro.onStartTapped().isEmpty())
        // The same topic given twice counts as one, so the mode is Single, not All.
        intro.selectCategories(listOf("everyday-words", "everyday-words"))
        assertTrue(intro.uiState.value.selection is SelectionMode.Single)
        intro.selectCategories(listOf("everyday-words", "travel"))
        assertEquals(SelectionMode.All, intro.uiState.value.selection)
        // A fresh view model starts from the stored selection, so the last choice carries over to
        // onStartTapped.
        assertEquals(listOf("everyday-words", "travel"), FlashcardsIntroViewModel().onStartTapped())
    }
}
