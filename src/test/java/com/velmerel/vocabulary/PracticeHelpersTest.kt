/*
 * Checks two plain helpers: OnSwipeListener.getDirection, on an anonymous subclass with no
 * overrides, and the String.toDate extension with an explicit locale and pattern.
 */
package com.velmerel.vocabulary

import gestures.OnSwipeListener
import helpers.toDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PracticeHelpersTest {

    /**
     * An empty anonymous subclass, since the listener is used only for getDirection.
     */
    private val listener = object : OnSwipeListener() {}

    @Test
    fun swipesReadTheirDirectionOnScreen() {
        // Screen y grows downwards.
        assertEquals(OnSwipeListener.Direction.down, listener.getDirection(100f, 100f, 105f, 400f))
        assertEquals(OnSwipeListener.Direction.up, listener.getDirection(100f, 400f, 95f, 100f))
        // 300 across against 10 down reads as right.
        assertEquals(OnSwipeListener.Direction.right, listener.getDirection(100f, 100f, 400f, 110f))
        assertEquals(OnSwipeListener.Direction.left, listener.getDirection(400f, 100f, 100f, 90f))
    }

    @Test
    fun storedQuoteDatesParseInTheirPattern() {
        // The English locale lets "Tue" and "December" parse whatever the machine's default locale
        // is.
        val date = "Tue, 1 December 2026".toDate(Locale.ENGLISH, "EEE, d MMMM yyyy")!!
        val calendar = Calendar.getInstance().apply { time = date }
        assertEquals(2026, calendar.get(Calendar.YEAR))
        assertEquals(Calendar.DECEMBER, calendar.get(Calendar.MONTH))
        assertEquals(1, calendar.get(Calendar.DAY_OF_MONTH))
        // Text that is no date in the pattern gives none.
        assertNull("not a date".toDate(Locale.ENGLISH, "EEE, d MMMM yyyy"))
    }
}
