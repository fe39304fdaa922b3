/*
 * Checks small helpers: findRange's start and exclusive end, the three ways of testing that an
 * ActivityResult is OK, and BrowserManager.openUrl's view intent.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.test.core.app.ApplicationProvider
import app.core.isOk
import app.subscription.CancelDestination
import billing.BillingIssueType
import billing.value
import com.velmerel.Quotes
import com.velmerel.managers.BrowserManager
import com.velmerel.managers.ToastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import text.findRange
import util.isResultOk

@RunWith(RobolectricTestRunner::class)
class PremHelpersTest {

    @Test
    fun findRangeGivesAnExclusiveEndOrMinusOne() {
        // "words" begins at index 7 of "Unlock words today", and 7 plus its 5 letters gives the
        // exclusive end 12.
        assertEquals(7 to 12, findRange("Unlock words today", "words"))
        assertEquals(-1 to -1, findRange("Unlock words today", "quotes"))
        // An empty search also gives -1 to -1, whereas String.indexOf("") would return 0.
        assertEquals(-1 to -1, findRange("Unlock", ""))
    }

    @Test
    fun onlyResultOkCountsAsOk() {
        val ok = ActivityResult(Activity.RESULT_OK, null)
        val cancelled = ActivityResult(Activity.RESULT_CANCELED, null)
        // The extension, the utils function and the isOk property must agree, and only RESULT_OK
        // counts as OK.
        assertTrue(ok.isResultOk())
        assertFalse(cancelled.isResultOk())
        assertTrue(utils.isResultOk(ok))
        assertFalse(utils.isResultOk(cancelled))
        assertTrue(ok.isOk)
        assertFalse(cancelled.isOk)
    }

    @Test
    fun browserManagerOpensTheUrl() {
        // The application context is requested as the app's own Quotes class.
        val app = ApplicationProvider.getApplicationContext<Quotes>()
        BrowserManager.openUrl(app, "https://example.com/privacy")
        // The activity is started from the application context, so it is read from the
        // application's shadow.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.com/privacy", started.dataString)
    }

}
