/*
 * Checks three rules with Robolectric. A sale push comes a day after the paywall was last seen. A
 * streak alarm time that has already passed moves to the next day. With an empty backend address,
 * purchase validation and entitlement sync fail without a reachable server.
 */
package com.velmerel.vocabulary

import app.billing.state.BackendSession
import app.billing.state.PlayStoreBackend
import app.billing.state.PurchaseItem
import app.billing.state.SyncOutcome
import app.billing.state.syncEntitlements
import app.sync.SyncMode
import app.sync.SyncModeSettings
import com.velmerel.billing.backend.ValidatePurchaseRequest
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sm.GameAlarms
import sm.PaywallSeenTracker

@RunWith(RobolectricTestRunner::class)
class RemindersBillingSyncTest {

    /**
     * 24 hours in milliseconds (86,400,000); every expected time below is built from it.
     */
    private val day = TimeUnit.HOURS.toMillis(24)

    @Test
    fun theSalePushWaitsADayAfterThePaywall() {
        // Ten days from epoch keeps "three days ago" a positive time, distinct from 0L, which the
        // next assertion uses for "never seen".
        val now = 10 * day
        // Seen an hour ago: the push comes a day after that sighting.
        assertEquals(now - TimeUnit.HOURS.toMillis(1) + day, PaywallSeenTracker.deferredTime(now, now - TimeUnit.HOURS.toMillis(1)))
        // Never seen, or seen long ago: a day from now.
        assertEquals(now + day, PaywallSeenTracker.deferredTime(now, 0L))
        // A sighting three days back is already past its one-day wait, so the push falls back to a
        // day from now rather than to a time already gone.
        assertEquals(now + day, PaywallSeenTracker.deferredTime(now, now - 3 * day))
    }

    @Test
    fun aStreakAlarmTimeAlreadyPastMovesToTomorrow() {
        // A fixed local date at 09:30:00, with milliseconds cleared so that differences come out
        // exact.
        val morning = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 2, 9, 30, 0); set(Calendar.MILLISECOND, 0) }
        val evening = GameAlarms.nextTime(morning.timeInMillis, 19, 0)
        // 19:00 is still ahead today: 19:00 minus 09:30 is 570 minutes.
        assertEquals(TimeUnit.MINUTES.toMillis(9 * 60 + 30), evening - morning.timeInMillis)
        // The very minute counts as past.
        val sameTime = GameAlarms.nextTime(morning.timeInMillis, 9, 30)
        assertEquals(day, sameTime - morning.timeInMillis)
    }

    @Test
    fun withoutABackendAddressNothingIsSentAndNothingValidates() {
        // Preconditions: this build has no backend enabled and syncs through the store mode.
        assertFalse(PlayStoreBackend.isEnabled())
        assertEquals(SyncMode.STORE, SyncModeSettings.currentMode())
        // An empty base URL, so any request has nowhere to go.
        val session = BackendSession(baseUrl = "", userId = "user-1")
        val request = ValidatePurchaseRequest("user-1", "com.velmerel.vocabulary", "premium_yearly", "token-1")
        assertTrue(PlayStoreBackend.repository().validate(session, request).isFailure)

        val item = PurchaseItem(listOf("premium_yearly"), "token-1", "GPA.1", 1L, true)
        assertEquals(SyncOutcome.FAILED, PlayStoreBackend.repository().syncEntitlements(session, "user-1", listOf(item)))
        // An empty purchase list is reported as NOTHING_TO_SYNC rather than FAILED, even with the
        // same unreachable session.
        assertEquals(SyncOutcome.NOTHING_TO_SYNC, PlayStoreBackend.repository().syncEntitlements(session, "user-1", emptyList()))
    }
}
