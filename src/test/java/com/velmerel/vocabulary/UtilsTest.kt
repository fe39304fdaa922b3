/*
 * Checks calendar-day counting, date parsing and formatting, season range membership, section list
 * helpers, collection-id detection, and the application singleton with its settings store, all
 * under Robolectric. Dates are built from local calendar fields in the default zone, so every day
 * count depends on calendar days, not elapsed hours.
 */
package com.velmerel.vocabulary

import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import app.core.SectionUtils
import app.screen.TimeUtils
import com.google.gson.Gson
import com.velmerel.Quotes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import utils.DateRange
import utils.DateUtils
import utils.isCollectionId
import utils.putStringList
import utils.sharedPreferences
import java.time.LocalDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    /**
     * Takes a 1-based month and shifts it to Calendar's 0-based one; clear() zeroes seconds and
     * milliseconds so equal arguments give equal Dates.
     */
    private fun date(year: Int, month: Int, day: Int, hour: Int = 12, minute: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, minute) }.time

    @Test
    fun dayCountsAreCalendarDaysFromTheFirstDateToTheSecond() {
        // One minute apart over midnight is one day; 23 hours on the same day is none.
        assertEquals(1, DateUtils.daysBetween(date(2024, 3, 9, 23, 59), date(2024, 3, 10, 0, 1)))
        assertEquals(0, DateUtils.daysBetween(date(2024, 3, 10, 0, 0), date(2024, 3, 10, 23, 0)))
        // Signed: an earlier second date counts back, as the grace-period notice relies on.
        assertEquals(-3, DateUtils.daysBetween(lastDate = date(2024, 3, 10), newDate = date(2024, 3, 7)))
        // Over a month end and a leap day.
        assertEquals(2, DateUtils.daysBetween(date(2024, 2, 28), date(2024, 3, 1)))
        // Over a year change as well: 28 Dec 22:00 to 4 Jan 01:00 is 6 days 3 hours but 7 calendar
        // days.
        assertEquals(7, TimeUtils.daysBetween(LocalDateTime.of(2024, 12, 28, 22, 0), LocalDateTime.of(2025, 1, 4, 1, 0)))
    }

    @Test
    fun datesAreParsedAndFormattedWithTheirPattern() {
        // Parsing takes an explicit locale; the !! fails the test if the text does not match the
        // pattern.
        val parsed = DateUtils.parseDate("20240131", "yyyyMMdd", Locale.ENGLISH)!!
        assertEquals("31-01-2024", DateUtils.formatDate(parsed, "dd-MM-yyyy"))
        // The Int form must parse 20240131 to the same Date as the text.
        assertEquals(parsed, DateUtils.parseDate(20240131, "yyyyMMdd", Locale.ENGLISH))
        // The pattern with the locale's day and month names, as own entries are saved.
        val saved = DateUtils.parseDate("Wed, 31 January 2024", Locale.ENGLISH, "EEE, d MMMM yyyy")
        // Weekday and month names parse back to the same Date as the numeric form.
        assertEquals(parsed, saved)
        // Text that does not match the pattern gives null rather than an exception.
        assertNull(DateUtils.parse("31/01/2024", "yyyyMMdd"))
        // A date-only pattern gives midnight, and a mismatched separator gives null.
        assertEquals(LocalDateTime.of(2024, 1, 31, 0, 0), TimeUtils.parseDate("31-01-2024", "dd-MM-yyyy"))
        assertNull(TimeUtils.parseDate("2024-01-31", "dd-MM-yyyy"))
    }

    @Test
    fun seasonRangesIncludeTheirBoundaryDaysAndRunOverTheNewYear() {
        val spring = DateRange(date(2024, 3, 22, 0, 0), date(2024, 6, 21, 0, 0))
        // The end day counts in full: 18:00 on 21 June is inside, 00:30 the next day is not.
        assertTrue(date(2024, 6, 21, 18, 0) in spring)
        assertFalse(date(2024, 6, 22, 0, 30) in spring)
        // With a start later than the end in the year, the range wraps: both 10 January and 25
        // December are inside, and July is not.
        val winter = DateRange(date(2024, 12, 21, 0, 0), date(2024, 3, 21, 0, 0))
        assertTrue(date(2024, 1, 10) in winter)
        assertTrue(date(2024, 12, 25) in winter)
        assertFalse(date(2024, 7, 1) in winter)
        assertFalse(null in winter)
    }

    @Test
    fun sectionsAreInsertedAtTheirPlaceOrAppendedAndListsSplit() {
        // The item goes in at the index, and an index past the end of an empty list appends it.
        assertEquals(listOf("a", "new", "b"), SectionUtils.insertSection(listOf("a", "b"), 1, "new"))
        assertEquals(listOf("new"), SectionUtils.insertSection(emptyList(), 1, "new"))
        // split cuts after the given count, and a count beyond the list size gives an empty second
        // part.
        assertEquals(listOf(1, 2) to listOf(3), SectionUtils.split(listOf(1, 2, 3), 2))
        assertEquals(listOf(1) to emptyList<Int>(), SectionUtils.split(listOf(1), 5))
    }

    @Test
    fun collectionIdsAreTheUuidsCollectionsAreMadeWith() {
        // A random UUID string passes while a plain word and the empty string do not; the check
        // works both as an extension and as a plain function.
        assertTrue(UUID.randomUUID().toString().isCollectionId())
        assertFalse("favorites".isCollectionId())
        assertFalse(isCollectionId(""))
    }

    @Test
    fun theApplicationHandsOutItsContextAndTheSettingsStoreKeepsListsInOrder() {
        val app = ApplicationProvider.getApplicationContext<Quotes>()
        // The test application must be Quotes, already set as Quotes.instance and ready when a
        // test runs.
        assertSame(app, Quotes.instance)
        assertTrue(Quotes.instance.isReady)
        val preferences = Quotes.getContext().sharedPreferences()
        preferences.edit { putStringList("list", listOf("b", "a", "c")) }
        // putStringList stores a JSON array that Gson reads back in the same order, and the store
        // reached through getContext() and through app is the same.
        assertEquals(listOf("b", "a", "c"), Gson().fromJson(app.sharedPreferences().getString("list", null), Array<String>::class.java).toList())
    }
}
