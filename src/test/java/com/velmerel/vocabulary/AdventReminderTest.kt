/*
 * Tests the advent door dates, the reminder settings that AdventReminders keeps, the next reminder
 * time that AdConfig.nextTrigger works out, scheduling while the calendar is off, and how the
 * reminder message is built. The next trigger depends on the saved time and weekdays and on the
 * door season, so each case saves its reminder before asking. setUp clears the "advent"
 * preferences, so every test starts with the reminder off and the default settings.
 */
package com.velmerel.vocabulary

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.velmerel.advent.AdConfig
import com.velmerel.advent.AdventCalendarManager
import com.velmerel.advent.AdventDateHelper
import com.velmerel.advent.AdventDay
import com.velmerel.advent.AdventReminders
import com.velmerel.advent.AdventTexts
import com.velmerel.managers.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class AdventReminderTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        ServiceLocator.initialize(app)
        // With the store empty, the reminder reads as disabled with every weekday selected.
        app.getSharedPreferences("advent", Context.MODE_PRIVATE).edit().clear().commit()
    }

    @Test
    fun theDoorsRunFrom28NovemberTo24December() {
        // Door 1 is 28 November and the last door is 24 December.
        assertEquals(LocalDate.of(2026, 11, 28), AdventDateHelper.dateOf(1, 2026))
        assertEquals(LocalDate.of(2026, 12, 24), AdventDateHelper.dateOf(AdventDateHelper.LAST_DAY, 2026))
        // 28, 29 and 30 November are doors 1 to 3, so 1 December is door 4.
        assertEquals(4, AdventDateHelper.doorOn(LocalDate.of(2026, 12, 1)))
        // A day before the first door or after the last one has no door.
        assertNull(AdventDateHelper.doorOn(LocalDate.of(2026, 11, 27)))
        assertNull(AdventDateHelper.doorOn(LocalDate.of(2026, 12, 25)))
    }

    @Test
    fun theReminderSettingsAreKept() {
        assertFalse(AdventReminders.isReminderEnabled())
        assertEquals(DayOfWeek.entries.toSet(), AdventReminders.reminderDays())

        // Saving both stores the time and the days and turns the reminder on.
        AdventReminders.saveReminder(LocalTime.of(18, 30), setOf(DayOfWeek.MONDAY, DayOfWeek.FRIDAY), app)

        assertTrue(AdventReminders.isReminderEnabled())
        assertEquals(LocalTime.of(18, 30), AdventReminders.reminderTime())
        assertEquals(setOf(DayOfWeek.MONDAY, DayOfWeek.FRIDAY), AdventReminders.reminderDays())

        // disable takes the context, as saveReminder does, and turns the reminder off again.
        AdventReminders.disable(app)
        assertFalse(AdventReminders.isReminderEnabled())
    }

    @Test
    fun theNextReminderIsOnAReminderWeekdayWithinTheDoors() {
        // 1 December 2026 is a Tuesday.
        AdventReminders.saveReminder(LocalTime.of(9, 0), setOf(DayOfWeek.FRIDAY), app)

        // From Tuesday 1 December at 10:00 the next Friday is 4 December (Wed 2, Thu 3, Fri 4), at
        // the saved 9:00.
        val next = AdConfig.nextTrigger(LocalDateTime.of(2026, 12, 1, 10, 0))
        assertEquals(LocalDateTime.of(2026, 12, 4, 9, 0), next)

        // Later that day it is still today's time when that has not passed.
        AdventReminders.saveReminder(LocalTime.of(20, 0), DayOfWeek.entries.toSet(), app)
        // With every weekday allowed, 20:00 hasn't passed at 10:00, so the trigger is the same
        // day.
        assertEquals(LocalDateTime.of(2026, 12, 1, 20, 0), AdConfig.nextTrigger(LocalDateTime.of(2026, 12, 1, 10, 0)))

        // After the last door there is none.
        assertNull(AdConfig.nextTrigger(LocalDateTime.of(2026, 12, 24, 21, 0)))
    }

    @Test
    fun withTheCalendarOffNoAlarmIsSetAndNoDayIsDue() {
        // The reminder is on for every day, so it is only the calendar being off that can keep the
        // alarm unset.
        AdventReminders.saveReminder(LocalTime.of(9, 0), DayOfWeek.entries.toSet(), app)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

        // Nothing in this test turns the calendar on, so scheduling must set no alarm.
        AdConfig.schedule(app)

        assertFalse(AdventCalendarManager.isActive())
        assertNull(alarms.nextScheduledAlarm)
        assertNull(AdventCalendarManager.currentDay())
        // Cancelling leaves no alarm behind for later tests.
        AdConfig.cancel(app)
    }

    @Test
    fun theMessageTakesTheDoorNumber() {
        // number is the door and day is a separate field; only number fills the placeholder.
        val day = AdventDay(number = 5, day = 2)
        // "%1$s" takes 5, and a template without a placeholder is returned unchanged.
        assertEquals("Door 5 is ready", AdventTexts.buildMessage(day, "Door %1\$s is ready"))
        assertEquals("A new door is ready", AdventTexts.buildMessage(day, "A new door is ready"))
    }
}
