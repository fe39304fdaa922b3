/*
 * Drives PracticeFlowActivity's fragment-result chain and checks the advent widgets' text and tap
 * intent. The flow first shows the practice-type sheet, reads the chosen type from its result and
 * starts PracticeActivity for a result. On RESULT_OK it shows the finished sheet, whose result
 * closes the flow, while an empty sheet result or a cancelled session ends the flow at once. The
 * widget tests first call AdventWidgets' line builders directly, then place both providers through
 * the shadow AppWidgetManager.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.startup.InitializationProvider
import com.velmerel.view.components.PracticeBottomSheetFragment
import com.velmerel.view.components.PracticeFinishedBottomSheetFragment
import com.velmerel.view.menu.more.PracticeFlowActivity
import com.velmerel.view.practice.PracticeActivity
import com.velmerel.view.practice.PracticeActivity.PracticeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.velmerel.advent.AdventDay
import com.velmerel.view.quotes.QuotesHomeActivity
import widgets.AdventCalendarWidgetProvider
import widgets.AdventVerseWidgetProvider
import widgets.AdventWidgets

@RunWith(RobolectricTestRunner::class)
class PracticeJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The app's own start-up (the manifest's InitializationProvider and its initializers).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startFlow(): PracticeFlowActivity =
        Robolectric.buildActivity(PracticeFlowActivity::class.java).setup().get().also { idle() }

    @Test
    fun practiceEntryGoesFromTheChosenTypeThroughTheSessionToCongratulations() {
        val activity = startFlow()
        val fm = activity.supportFragmentManager
        // The type sheet is shown as soon as the flow starts, under the "PRACTICE_BOTTOM_SHEET"
        // tag.
        assertTrue(fm.findFragmentByTag("PRACTICE_BOTTOM_SHEET") is PracticeBottomSheetFragment)

        // Sends the sheet's result under its own tag, as if the user had chosen Expert.
        fm.setFragmentResult("PRACTICE_BOTTOM_SHEET", bundleOf("practice_type" to PracticeType.Expert))
        idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PracticeActivity::class.java.name, started.intent.component?.className)
        // The chosen type is forwarded to the session as a serializable extra.
        assertEquals(PracticeType.Expert, started.intent.getSerializableExtra("practice_type"))

        // The session reports that it finished: the congratulations sheet follows.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        idle()
        assertTrue(fm.findFragmentByTag("PRACTICE_FINISHED_BOTTOM_SHEET") is PracticeFinishedBottomSheetFragment)
        assertFalse(activity.isFinishing)
        // Any result from the finished sheet ends the flow, with no idle needed before the check.
        fm.setFragmentResult("PRACTICE_FINISHED_BOTTOM_SHEET", Bundle())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSheetClosedWithoutAChoiceOrACancelledSessionEndsTheFlow() {
        // parsePracticeType returns a Result: a failure when the bundle has no type, and a success
        // carrying the type otherwise.
        assertTrue(PracticeBottomSheetFragment.parsePracticeType(Bundle.EMPTY).isFailure)
        assertEquals(PracticeType.Quick, PracticeBottomSheetFragment.parsePracticeType(bundleOf("practice_type" to PracticeType.Quick)).getOrNull())

        val closed = startFlow()
        closed.supportFragmentManager.setFragmentResult("PRACTICE_BOTTOM_SHEET", Bundle.EMPTY)
        // An empty result finishes the flow straight away, and no session is started.
        assertTrue(closed.isFinishing)
        assertEquals(null, shadowOf(closed).nextStartedActivityForResult)

        val cancelled = startFlow()
        cancelled.supportFragmentManager.setFragmentResult("PRACTICE_BOTTOM_SHEET", bundleOf("practice_type" to PracticeType.Quick))
        idle()
        val started = shadowOf(cancelled).nextStartedActivityForResult
        // A cancelled session with no data ends the flow without the finished sheet.
        shadowOf(cancelled).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun adventWidgetsShowTodaysDoorAndItsVerseOnlyOnceOpened() {
        // The builder takes today's door and the set of opened days. For door 5 with {3, 5}
        // opened, the line reads "Door 5 is open" and "2 days opened", the size of the set.
        val (title, line) = AdventWidgets.calendarLines(app, 5, setOf(3, 5))
        assertEquals("Advent calendar", title)
        assertEquals("Door 5 is open\n2 days opened", line)
        assertEquals("Door 6 is waiting\nNo days opened yet", AdventWidgets.calendarLines(app, 6, emptySet()).second)
        // A null day means the calendar is not running.
        assertEquals("The advent calendar is closed", AdventWidgets.calendarLines(app, null, emptySet()).second)

        // Builds an AdventDay for door n, with verse and source text that follow n.
        val verse = { n: Int -> AdventDay(n, n, verse = "Verse $n", reference = "Source $n") }
        assertEquals("Verse 5" to "Source 5", AdventWidgets.verseLines(app, 5, setOf(5), verse))
        // Behind a closed door the verse stays hidden.
        assertEquals("Open door 6 to read its verse", AdventWidgets.verseLines(app, 6, setOf(5), verse).second)
    }

    @Test
    fun placedAdventWidgetsDrawTheCalendarStateAndOpenTheCalendar() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Places each provider with the widget_quote layout, and the manager draws its views.
        val calendarId = widgets.createWidget(AdventCalendarWidgetProvider::class.java, R.layout.widget_quote)
        val verseId = widgets.createWidget(AdventVerseWidgetProvider::class.java, R.layout.widget_quote)
        // The remote switch advent_calendar_android is off here: both widgets say the calendar is closed.
        assertEquals("The advent calendar is closed", widgets.getViewFor(calendarId).findViewById<TextView>(R.id.widget_definition)!!.text.toString())
        assertEquals("The advent calendar is closed", widgets.getViewFor(verseId).findViewById<TextView>(R.id.widget_definition)!!.text.toString())

        // openCalendar returns a PendingIntent, and its shadow exposes the intent it wraps.
        val tap = shadowOf(AdventWidgets.openCalendar(app, calendarId)).savedIntent
        assertEquals(QuotesHomeActivity.ACTION_OPEN_CALENDAR, tap.action)
        assertEquals(QuotesHomeActivity::class.java.name, tap.component?.className)
    }
}
