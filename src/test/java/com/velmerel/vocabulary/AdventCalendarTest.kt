/*
 * Checks the advent calendar's plain rules without opening a screen: each door's status from its
 * day, today and the opened set; the premium-only opening of missed doors; opened doors stored per
 * season; door numbers mapped to days of the month; and how ScreenState maps onto the fields the
 * activity and the board read. setUp points ServiceLocator at the test app and empties the
 * "advent" preferences, so stored doors never carry over between tests.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import advent.calendar.ScreenState
import com.velmerel.advent.AdventDateHelper
import com.velmerel.advent.AdventDoor
import com.velmerel.advent.AdventManager
import com.velmerel.advent.AdventPrefs
import com.velmerel.advent.AdventProgress
import com.velmerel.advent.DayStatus
import com.velmerel.managers.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdventCalendarTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        ServiceLocator.initialize(app)
        // commit writes at once, rather than later as apply would, so the clear is finished before
        // any test reads the store.
        app.getSharedPreferences("advent", Context.MODE_PRIVATE).edit().clear().commit()
    }

    @Test
    fun aDoorStandsByItsDayAndWhetherItWasOpened() {
        // statusOf(day, today, opened): door 3 is before today 5, yet it is Opened rather than
        // Missed because it is in the opened set.
        assertEquals(DayStatus.Opened, AdventPrefs.statusOf(3, 5, setOf(3)))
        assertEquals(DayStatus.Today, AdventPrefs.statusOf(5, 5, emptySet()))
        assertEquals(DayStatus.Locked, AdventPrefs.statusOf(6, 5, emptySet()))
        // Door 4 is before today 5 and not opened, so it is Missed.
        assertEquals(DayStatus.Missed, AdventPrefs.statusOf(4, 5, emptySet()))
    }

    @Test
    fun onlyPremiumOpensAMissedDoor() {
        // Door 4 is missed on day 5, so the premium flag alone decides.
        assertTrue(AdventPrefs.canOpenMissed(4, 5, premium = true))
        assertFalse(AdventPrefs.canOpenMissed(4, 5, premium = false))
        // Door 6 is still ahead of today 5, so even premium can't open it.
        assertFalse(AdventPrefs.canOpenMissed(6, 5, premium = true))
    }

    @Test
    fun openedDoorsAreKeptPerSeason() {
        // The door is stored under season 2026.
        AdventProgress.markOpened(2, 2026)
        assertTrue(AdventManager.isOpened(2))
        assertEquals(setOf(2), AdventPrefs.openedDays(2026))
        // A new season starts with every door closed.
        assertEquals(emptySet<Int>(), AdventPrefs.openedDays(2027))
        // After the 2027 season was read, isOpened no longer reports the 2026 door.
        assertFalse(AdventManager.isOpened(2))
    }

    @Test
    fun doorDatesFollowTheSeason() {
        // The last door falls on the 24th and door 1 on the 28th, because the season starts in the
        // month before.
        assertEquals(24, AdventDateHelper.dayOfMonth(AdventDateHelper.LAST_DAY, 2026))
        assertEquals(28, AdventDateHelper.dayOfMonth(1, 2026))
    }

    @Test
    fun theActivityReadsTheViewModelsFieldsUnderItsOwnNames() {
        // shouldFinish mirrors closed and missedDoor mirrors paywallShownAt, while the prompts
        // left unset stay null.
        val state = ScreenState(closed = true, paywallShownAt = 7L)
        assertTrue(state.shouldFinish)
        assertEquals(7L, state.missedDoor)
        assertEquals(null, state.presentedDay)
        assertEquals(null, state.returnPrompt)
    }

    @Test
    fun theBoardShowsTheViewModelsDoors() {
        // The label is day + 27, so door 1 gets 28 and door 2 gets 29, matching the door dates.
        fun door(day: Int, status: DayStatus) = AdventDoor(day, status, "", day + 27, null)
        // calendarState maps startOffset to leadingBlanks, todayDoor to celebratedDay, lockedAhead
        // to toastCount and lockedTaps to primaryCounts, and counts the opened doors.
        val board = ScreenState(
            startOffset = 3,
            days = listOf(door(1, DayStatus.Opened), door(2, DayStatus.Today), door(3, DayStatus.Locked)),
            todayDoor = 2,
            lockedAhead = 1,
            lockedTaps = mapOf(3 to 2),
        ).calendarState()
        assertEquals(3, board.leadingBlanks)
        assertEquals(1, board.openedCount)
        assertEquals(2, board.celebratedDay)
        assertEquals(1, board.toastCount)
        assertEquals(2, board.primaryCounts[3])
        // Index 2 holds door 3, which was given Locked.
        assertTrue(board.days[2].isLocked)
        assertEquals(29, board.days[1].label)
    }
}
