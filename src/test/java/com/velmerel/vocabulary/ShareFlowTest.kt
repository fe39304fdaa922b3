package com.velmerel.vocabulary

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.velmerel.managers.QuoteFeedbackManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.share.ShareFlowActivity
import helpers.IntentExtras
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The share flow's graph in its host (copy, report, the watermark switch). */
@RunWith(RobolectricTestRunner::class)
class ShareFlowTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val word = UserQuote(quote = "Serendipity", id = "q53", origin = "test")

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        androidx.startup.AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        ServiceLocator.initialize(app)
        SettingsManager.setPremium(false)
    }

    @After
    fun stop() {
        SettingsManager.setWatermarkEnabled(true)
    }

    /** The flow's host started by its intent with the word, once its first screen shows. */
    private fun openFlow(intent: Intent = Intent(app, ShareFlowActivity::class.java).putExtra(IntentExtras.QUOTE, word)): ShareFlowActivity {
        val flow = Robolectric.buildActivity(ShareFlowActivity::class.java, intent.putExtra(IntentExtras.ORIGIN, "Home")).setup().get()
        repeat(50) { if ("Copy text" !in texts(flow)) settle(1, 20) }
        return flow
    }

    // The share flow's copy: its first screen lists the word's actions; Copy text puts the word on the
    // clipboard and closes the flow.
    @Test
    fun shareFlowCopyPutsTheWordOnTheClipboard() {
        val flow = openFlow()
        assertTrue(texts(flow).containsAll(listOf("Share", "Copy text", "Report", "Dislike")))
        tap(flow, "Copy text")
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("Serendipity", clip.getItemAt(0).text.toString())
        assertTrue(flow.isFinishing)
    }

    // A report is kept as the share screen keeps it: the word's feedback is a dislike, and the flow closes.
    @Test
    fun aReportFromTheFlowIsKeptAsADislikeOfTheWord() {
        val flow = openFlow()
        tap(flow, "Report")
        repeat(50) { if (!flow.isFinishing) settle(1, 20) }
        assertEquals(QuoteFeedbackManager.Feedback.Dislike, QuoteFeedbackManager.getFeedback(word))
        assertTrue(flow.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").any { "action = Report Touched" in it.msg })
    }

    // The watermark switch is premium's: a free user is sent to the premium screen and the watermark stays.
    @Test
    fun aFreeUsersWatermarkTapOpensThePremiumScreenAndKeepsTheWatermark() {
        val flow = openFlow()
        tap(flow, app.getString(R.string.watermark_default))
        val next = shadowOf(flow).nextStartedActivity
        assertEquals(PremiumActivity::class.java.name, next.component?.className)
        assertTrue(SettingsManager.isWatermarkEnabled())
        assertFalse(flow.isFinishing)
    }

    // Without a word the host has nothing to share and closes at once.
    @Test
    fun theFlowWithoutAWordCloses() {
        val flow = Robolectric.buildActivity(ShareFlowActivity::class.java, Intent(app, ShareFlowActivity::class.java)).setup().get()
        assertTrue(flow.isFinishing)
    }
}
