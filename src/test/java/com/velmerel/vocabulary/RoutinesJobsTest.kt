/*
 * Drives the routine list, the routine editor and the sound picker through their screens. Before
 * each test, the startup initialisers run and two routines are saved. Most checks read the routine
 * back from RoutineManager, so a screen passes only if it persists the change. The counter rows
 * are stepped with the tap extension, which finds a "+" or "-" button by its text.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.RoutineManager
import com.velmerel.model.Routine
import com.velmerel.utils.customviews.CounterRowView
import com.velmerel.utils.customviews.TitleDetailRowView
import com.velmerel.view.menu.reminders.ReminderActivity
import com.velmerel.view.menu.reminders.RoutinesActivity
import com.velmerel.view.menu.reminders.SoundsRemindersActivity
import helpers.IntentExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The routine list, the routine editor and the reminder sound picker (jobs 60-62). */
@RunWith(RobolectricTestRunner::class)
class RoutinesJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The morning routine is active with two reminders from 08:00 to 10:00. The evening routine
     * has one reminder from 21:00, no end given, and the sound "none".
     */
    private val morning = Routine(routineId = "r-morning", count = 2, startDate = "08:00", endDate = "10:00", sound = "positive", isActive = true)
    private val evening = Routine(routineId = "r-evening", count = 1, startDate = "21:00", sound = "none")

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        ShadowLooper.idleMainLooper()
        // Saved after startup has run, so every test begins from these two routines in this order.
        RoutineManager.saveRoutines(listOf(morning, evening))
    }

    /**
     * Looks only among the direct children of the counter's first child group; first() throws if
     * no Button there shows the sign.
     */
    private fun CounterRowView.tap(sign: String) =
        ((getChildAt(0) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } })
            .filterIsInstance<Button>().first { it.text == sign }.performClick()

    @Test
    fun theListShowsTheStoredRoutinesAndItsSwitchTurnsOneOff() {
        val activity = Robolectric.buildActivity(RoutinesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listRoutines)!!
        // Measure and layout create the rows, so the view holder below exists.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.adapter?.itemCount)
        // Row 0 is the morning routine; its child at index 1 is the switch that turns the routine
        // off.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        (row.getChildAt(1) as android.widget.Switch).performClick()
        assertFalse(RoutineManager.findRoutineById("r-morning")!!.isActive)
    }

    @Test
    fun theEditorSavesItsChangesAndKeepsAtLeastOneReminder() {
        val intent = Intent(app, ReminderActivity::class.java).putExtra(IntentExtras.EXTRA_ROUTINE, evening)
        val activity = Robolectric.buildActivity(ReminderActivity::class.java, intent).setup().get()
        val count = activity.findViewById<CounterRowView>(R.id.reminderNumber)!!
        // A count of 1 stays 1 after "-": the editor never goes below one reminder.
        count.tap("-")
        assertEquals(1, RoutineManager.findRoutineById("r-evening")!!.count)
        count.tap("+")
        activity.findViewById<CounterRowView>(R.id.reminderStart)!!.tap("+")
        val stored = RoutineManager.findRoutineById("r-evening")!!
        assertEquals(2, stored.count)
        // One "+" on the start moves it from 21:00 to 21:30, a 30-minute step.
        assertEquals("21:30", stored.startDate)
        // Start equal to end blocks leaving; after moving the end the save button closes the editor.
        activity.findViewById<CounterRowView>(R.id.reminderEnd)!!.tap("+")
        // After one step the end reads 00:30, so end times wrap past midnight.
        assertEquals("00:30", RoutineManager.findRoutineById("r-evening")!!.endDate)
        // The sound picked in the picker is saved and named on its row.
        activity.findViewById<View>(R.id.sound)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Simulates the picker returning "soft_chime" with RESULT_OK.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("selected", "soft_chime"))
        assertEquals("soft_chime", RoutineManager.findRoutineById("r-evening")!!.sound)
        // "soft_chime" is shown by the third entry of sounds_names.
        assertEquals(app.resources.getStringArray(R.array.sounds_names)[2], activity.findViewById<TitleDetailRowView>(R.id.sound)!!.detail)
        activity.findViewById<Button>(R.id.save)!!.performClick()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun theSoundPickerReturnsTheTappedSound() {
        // Opens the picker with "none" preselected.
        val intent = Intent(app, SoundsRemindersActivity::class.java).putExtra("selected", "none")
        val activity = Robolectric.buildActivity(SoundsRemindersActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listSounds)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Tapping position 1 selects "default".
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Back returns the current choice with RESULT_OK rather than cancelling.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("default", shadowOf(activity).resultIntent.getStringExtra("selected"))
    }
}
