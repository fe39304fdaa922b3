/*
 * Checks a mixed set of app helpers under Robolectric with the real application context: date
 * counting and conversion, version and JSON parsing, preference-backed stores, bundle and resource
 * lookups, a result type, and a Room history query. Tests that change shared preferences, storage
 * modes or global flags set them back before they end, so later tests see the starting state.
 * Dates are built from the device's current time and zone, so the checks compare day counts and
 * round trips rather than fixed timestamps.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.room.Room
import app.history.QuoteHistoryRepository
import com.velmerel.room.user.UserDatabase
import account.SimpleAccountRepository
import app.core.ContextUtils
import app.streak.LocalStreakStore
import app.streak.StreakReminder
import androidx.test.core.app.ApplicationProvider
import app.screen.getDaysSince
import app.screen.getLocalTimeFromTimestamp
import app.screen.parseFromDate
import bk.ManagerResult
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.unsplash.pickerandroid.photopicker.data.UnsplashUrls
import com.velmerel.model.UserQuote
import compat.BundleHelper
import compat.getParcelableList
import extensions.toUrlList
import favorites.FavoriteSourceRegistry
import game.GameType
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pastquotes.LocalPastQuotesSource
import sharing.TrackingParams
import storage.FavoriteSource
import storage.StorageModes
import util.getResId
import version.VersionChecker
import vn.toEpochMillis
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

/**
 * Robolectric supplies the Android classes used here (SharedPreferences, Bundle, resources, SQLite
 * for Room), so these run as plain JVM tests.
 */
@RunWith(RobolectricTestRunner::class)
class Utils2Test {

    /**
     * Shared by every test; the preference files and the in-memory database below are all created
     * from this context.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    // --- dates: day counts and conversions ---

    private fun daysAgo(days: Int): String {
        // Steps back by calendar days from now, so a negative argument gives a future date;
        // daysAgo(1) gives yesterday's date.
        val calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }
        // Formats as day-month-year with dashes in the default locale, the form the tests pass to
        // getDaysSince as a stored date.
        return SimpleDateFormat("dd-MM-yyyy").format(calendar.time)
    }

    @Test
    fun getDaysSince_countsWholeDaysFromAStoredOpenDate() {
        // The result must equal the number of calendar days daysAgo stepped back: 0 for today, 1
        // for yesterday, 25 for 25 days back.
        assertEquals(0, getDaysSince(daysAgo(0)))
        assertEquals(1, getDaysSince(daysAgo(1)))
        assertEquals(25, getDaysSince(daysAgo(25)))
    }

    @Test
    fun getDaysSince_futureDateIsNegative_unreadableDateIsZero() {
        // A date three days ahead must count negative, while a slash-separated date and free text
        // both give 0, so a result of 0 can mean either today or unreadable input.
        assertTrue(getDaysSince(daysAgo(-3)) < 0)
        assertEquals(0, getDaysSince("2024/01/05"))
        assertEquals(0, getDaysSince("not a date"))
    }

    @Test
    fun toEpochMillis_usesTheDeviceZone_andRoundTrips() {
        val dateTime = LocalDateTime.of(2026, 3, 29, 14, 30)
        val millis = dateTime.toEpochMillis()
        // Must match a conversion in ZoneId.systemDefault(), so the millis shift with the device
        // zone, and converting back must give the same minute.
        assertEquals(dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), millis)
        assertEquals(dateTime, getLocalTimeFromTimestamp(millis))
        // A day later is 24 hours later away from a clock change.
        assertEquals(24 * 60 * 60 * 1000L, LocalDateTime.of(2026, 1, 11, 9, 0).toEpochMillis() - LocalDateTime.of(2026, 1, 10, 9, 0).toEpochMillis())
    }

    @Test
    fun parseFromDate_formatsWithThePattern() {
        val dateTime = LocalDateTime.of(2026, 7, 4, 8, 5)
        // The pattern is applied as given: 4 July 2026 08:05 becomes 04-07-2026, and HH:mm keeps
        // the zero padding of 08:05.
        assertEquals("04-07-2026", parseFromDate(dateTime, "dd-MM-yyyy"))
        assertEquals("2026/07/04 08:05", parseFromDate(dateTime, "yyyy/MM/dd HH:mm"))
    }

    // --- parsing ---

    @Test
    fun versionChecker_comparesPartByPartAsNumbers() {
        // Parts compare as numbers, not text: 12 > 9 lets 5.12.1 pass 5.9.0, and 10 > 9 lets 10.0
        // pass 9.99.
        assertTrue(VersionChecker.isVersionSupported("5.12.1", "5.9.0"))
        // A shorter version passes an equal longer one ending in .0, but 4 fails against 4.0.1
        // below.
        assertTrue(VersionChecker.isVersionSupported("5.1", "5.1.0"))
        assertTrue(VersionChecker.isVersionSupported("10.0", "9.99"))
        // A text suffix after the number does not lower 5.2-beta below 5.2, and an empty minimum
        // accepts any version.
        assertTrue(VersionChecker.isVersionSupported("5.2-beta", "5.2"))
        assertTrue(VersionChecker.isVersionSupported("1.0.0", ""))
        // 9 < 10 in the second part, so 5.9.9 is below 5.10 even though its text sorts higher.
        assertFalse(VersionChecker.isVersionSupported("5.9.9", "5.10"))
        assertFalse(VersionChecker.isVersionSupported("4", "4.0.1"))
    }

    @Test
    fun trackingParams_readTheJsonObjectANotificationCarries() {
        // Values keep their JSON types: the number 3 must come back as an Int, and an explicit
        // null stays as a key mapped to null instead of being dropped.
        val params = TrackingParams.parse("""{"variant":"B","assetId":"day_3","count":3,"none":null}""")
        assertEquals("B", params["variant"])
        assertEquals("day_3", params["assetId"])
        assertEquals(3, params["count"])
        assertTrue(params.containsKey("none"))
        assertNull(params["none"])
    }

    @Test
    fun trackingParams_missingOrBrokenTextGivesNoParams() {
        // Null, blank and malformed text must all give an empty map rather than throwing.
        assertEquals(emptyMap<String, Any?>(), TrackingParams.parse(null))
        assertEquals(emptyMap<String, Any?>(), TrackingParams.parse("  "))
        assertEquals(emptyMap<String, Any?>(), TrackingParams.parse("{variant"))
    }

    @Test
    fun gameType_goesThroughJsonAsItsName() {
        // Encodes as the bare name in quotes, and decoding accepts that same name, so renaming an
        // entry changes the JSON it reads and writes.
        val json = Json.encodeToString(GameType.serializer(), GameType.ReminderSynonymMatch)
        assertEquals("\"ReminderSynonymMatch\"", json)
        assertEquals(GameType.FillInTheGap, Json.decodeFromString(GameType.serializer(), "\"FillInTheGap\""))
    }

    // --- stores and lists ---

    @Test
    fun localPastQuotes_keepTheMostRecentFirst_once() {
        val prefs = app.getSharedPreferences("utils2_past", Context.MODE_PRIVATE)
        // commit() writes at once, so the source starts from an empty list instead of whatever an
        // earlier run left in this file.
        prefs.edit().clear().commit()
        val source = LocalPastQuotesSource(prefs)
        val first = UserQuote(quote = "Serendipity @ luck in finding", id = "q1")
        val second = UserQuote(quote = "Ephemeral @ lasting a short time", id = "q2")
        source.add(first)
        source.add(second)
        // Each add goes to the front: after q1 then q2 the order is q2, q1.
        assertEquals(listOf("q2", "q1"), source.getAll().map { it.id })
        // Adding q1 again moves it to the front rather than listing it twice.
        source.add(first)
        assertEquals(listOf("q1", "q2"), source.getAll().map { it.id })
        // A new source over the same preferences reads the same list.
        assertEquals(listOf("q1", "q2"), LocalPastQuotesSource(prefs).getAll().map { it.id })
    }

    @Test
    fun favoriteSourceRegistry_followsTheStorageMode() {
        // StorageModes is initialized before setMode; for the Past source the registry index must
        // be 0 under PREFERENCES and 1 under DATABASE.
        StorageModes.initialize(app)
        StorageModes.setMode(FavoriteSource.Past, StorageModes.PREFERENCES)
        assertEquals(0, FavoriteSourceRegistry.toIndex(FavoriteSource.Past))
        StorageModes.setMode(FavoriteSource.Past, StorageModes.DATABASE)
        assertEquals(1, FavoriteSourceRegistry.toIndex(FavoriteSource.Past))
        // Sets Past back to PREFERENCES so the changed mode does not carry into other tests.
        StorageModes.setMode(FavoriteSource.Past, StorageModes.PREFERENCES)
    }

    @Test
    fun pickedPhotos_comeBackFromTheResultBundle_largestUrlFirst() {
        // One URL field is null and one empty; toUrlList must drop both and keep raw, regular and
        // thumb in that order.
        val photo = UnsplashPhoto("p1", UnsplashUrls("https://img/raw", null, "https://img/regular", "", "https://img/thumb"))
        val bundle = Bundle().apply { putParcelableArrayList("EXTRA_PHOTOS", arrayListOf(photo)) }
        // orEmpty covers a missing key, which gives null, as the last assertion shows.
        val photos = bundle.getParcelableList("EXTRA_PHOTOS", UnsplashPhoto::class.java).orEmpty()
        assertEquals(listOf("p1"), photos.map { it.id })
        assertEquals(listOf("https://img/raw", "https://img/regular", "https://img/thumb"), photos.first().toUrlList())
        // The BundleHelper form must read the same one-item list as the extension.
        assertEquals(1, BundleHelper.getParcelableList(bundle, "EXTRA_PHOTOS", UnsplashPhoto::class.java)?.size)
        assertNull(bundle.getParcelableList("OTHER", UnsplashPhoto::class.java))
    }

    @Test
    fun getResId_findsAStringByName_orZero() {
        // Lookup by name must give the same id as R.string.app_name; an unknown name gives 0
        // rather than throwing.
        assertEquals(R.string.app_name, app.getResId("app_name"))
        assertEquals(0, app.getResId("no_such_string_here"))
    }

    @Test
    fun managerResult_carriesTheValueOrTheError() {
        val results: List<ManagerResult<Int>> = listOf(ManagerResult.Success(3), ManagerResult.Failure(IllegalStateException("offline")))
        // The when is used as a value with no else branch, so this compiles only while
        // ManagerResult has no subtype besides Success and Failure.
        val described = results.map {
            when (it) {
                is ManagerResult.Success -> "value ${it.value}"
                is ManagerResult.Failure -> "error ${it.error.message}"
            }
        }
        assertEquals(listOf("value 3", "error offline"), described)
    }

    @Test
    fun supabaseAccount_onlyWithASavedSession() {
        val prefs = ContextUtils.getPreferences(app)
        // The key is cleared before and after, so every other test runs with no saved session.
        prefs.edit().remove("account_session_user_id").commit()
        assertFalse(SimpleAccountRepository.isSupabaseAccount())
        // A stored Long id (42 here) under that key is enough to count as a saved session.
        prefs.edit().putLong("account_session_user_id", 42L).commit()
        assertTrue(SimpleAccountRepository.isSupabaseAccount())
        prefs.edit().remove("account_session_user_id").commit()
    }

    @Test
    fun streakReminder_followsTheStoredStreakFlag() {
        // The flag must start enabled; the test turns it off and back on, ending enabled as it
        // began.
        assertTrue(StreakReminder.isEnabled())
        LocalStreakStore.isEnabled = false
        assertFalse(StreakReminder.isEnabled())
        LocalStreakStore.isEnabled = true
        assertTrue(StreakReminder.isEnabled())
    }

    @Test
    fun quoteHistory_givesTheEntriesOfTheIdsThatHaveOne() {
        // In memory, so it is gone on close; main-thread queries are allowed because the DAO calls
        // run directly on the test thread.
        val db = Room.inMemoryDatabaseBuilder(app, UserDatabase::class.java).allowMainThreadQueries().build()
        try {
            val dao = db.getUserQuoteDao()
            // q1 is read twice, q3 is only shared, and q2 gets no history.
            dao.recordRead("q1", "Serendipity")
            dao.recordRead("q1", "Serendipity")
            dao.recordShare("q3", "Ephemeral")
            // Entries follow the order of the requested ids, ids without history (q2) are skipped,
            // and the repeated q3 appears once, giving q3, q1.
            val entries = QuoteHistoryRepository(dao).getEntries(listOf("q3", "q2", "q1", "q3"))
            assertEquals(listOf("q3", "q1"), entries.map { it.quoteId })
            // Two reads of q1 give readCount 2.
            assertEquals(2, entries.last().readCount)
            // An empty id list must give an empty result.
            assertEquals(emptyList<String>(), QuoteHistoryRepository(dao).getEntries(emptyList()).map { it.quoteId })
        } finally {
            // Closed in finally so a failed assertion still releases the database.
            db.close()
        }
    }
}
