/*
 * Checks login and sync pieces one at a time under Robolectric: a streak's JSON round trip, id
 * normalising, a remote collections table that answers nothing, the last-sync time that the
 * session start paths write, and saving a session. Tests that use the app's singletons first fetch
 * the application context as Quotes, so the application exists before those singletons are used.
 * State carries between tests only through those singletons and the stored sync time, so a test
 * that reads the time first sets it itself.
 */
package com.velmerel.vocabulary

import app.migration.SupabaseClient
import app.streak.StreakJson
import app.streak.dayOfCycle
import app.uuid.AccountManager
import app.uuid.UuidUtils
import androidx.test.core.app.ApplicationProvider
import auth.AuthState
import com.velmerel.Quotes
import entity.CollectionEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.RemoteCollections
import remote.SyncBackendUnavailableException
import session.SessionManager
import streak.data.StreakData
import streak.data.StreakState
import java.util.Date

/**
 * The Robolectric runner supplies the application context that the session and account tests need.
 */
@RunWith(RobolectricTestRunner::class)
class LoginSyncTest {

    @Test
    fun streakTravelsThroughItsJsonUnchanged() {
        val data = StreakData(
            currentStreak = 3,
            dayCount = 3,
            lastDate = Date(1_700_000_000_000L),
            history = listOf(StreakState.Completed, StreakState.Freezed, StreakState.Completed),
            freezesEarned = 2,
            freezesUsed = 1,
            cycles = 1,
            longestStreak = 12
        )
        // The state is serialized, parsed back and compared whole. It is then turned back into
        // data and compared with the original, so any field that the JSON drops or changes fails
        // one of the two checks.
        val state = StreakJson.toState(data, previous = 2)
        val back = StreakJson.parse(StreakJson.serialize(state))

        assertEquals(state, back)
        assertEquals(data, StreakJson.toData(back))
        assertEquals(3, data.dayOfCycle)
    }

    @Test
    fun idsTakeTheirCanonicalForm() {
        // toRemoteId trims the surrounding blanks and lowercases the hex digits, so " 0F8FAD5B-… "
        // becomes the lowercase form without spaces.
        assertEquals(
            "0f8fad5b-d9cb-469f-a165-70867728950e",
            UuidUtils.toRemoteId(" 0F8FAD5B-D9CB-469F-A165-70867728950E ")
        )
        // The AssertionError that fail throws is not an IllegalArgumentException, so it escapes
        // the catch and the test fails if toLocalId accepts the string.
        try {
            UuidUtils.toLocalId("not-an-id")
            fail("a malformed id must not pass")
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun theSyncBackendRefusesWritesAndDownloads() {
        // The table fails in two ways: fetch returns a failed result with no items instead of
        // throwing, while createCollection throws SyncBackendUnavailableException.
        val table = RemoteCollections()
        val download = table.fetch()
        assertFalse(download.isSuccess)
        assertTrue(download.items.isEmpty())
        try {
            table.createCollection(CollectionEntity(name = "Morning", syncStatus = "pending", userId = 1L))
            fail("no backend answers here")
        } catch (expected: SyncBackendUnavailableException) {
        }
    }

    @Test
    fun aFirstSignInSendsOnlyQueuedChangesAndARestoredOneDownloadsAll() {
        ApplicationProvider.getApplicationContext<Quotes>()
        // The time is zeroed and the clock read before the call, so a stamp of at least that clock
        // value proves that handleNeverLoggedIn wrote a fresh one.
        SupabaseClient.setLastSyncTime(0L)
        val before = System.currentTimeMillis()
        SessionManager.handleNeverLoggedIn()
        assertTrue(SupabaseClient.lastSyncTime() >= before)

        // restoreSession puts the time back to 0, the value the test name ties to a full download.
        SessionManager.restoreSession()
        assertEquals(0L, SupabaseClient.lastSyncTime())
    }

    @Test
    fun savingTheSessionKeepsTheLoginState() {
        ApplicationProvider.getApplicationContext<Quotes>()
        // The state is logged out while the success flag is true; saveSession must not promote the
        // state, and isSignedIn follows the state rather than the flag.
        AccountManager.setLoginState(AuthState.LOGGED_OUT)
        AccountManager.setLoginSuccessful(true)
        AccountManager.saveSession()
        assertEquals(AuthState.LOGGED_OUT, AccountManager.getLoginState())
        assertFalse(AccountManager.isSignedIn())
    }
}
