/*
 * Runs four manager jobs against the Robolectric application with the real singletons: the winback
 * badge rule and its check, the app-opening intents, the snackbar queue on a resumed screen, and a
 * background sound download from a local file server. Before each test, the androidx startup
 * provider runs, and ServiceLocator and SettingsManager are bound to the test application after
 * any context they already held is remembered. After each test, the premium, badge and winback
 * state is cleared and the remembered contexts are bound again. Tests share state through those
 * singletons and through the app's shared preferences.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SnackbarManager
import com.velmerel.managers.SnackbarMessage
import com.velmerel.managers.SoundFileManager
import com.velmerel.managers.SubscriptionProducts
import com.velmerel.managers.SubscriptionWinbackManager
import kf.AppOpener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import standin.files.FileStandInServer
import utils.sharedPreferences
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The snackbar queue (SnackbarManager, which the application registers), the winback badge rule
 * (SubscriptionWinbackManager), the background sound download (SoundFileManager) and the custom
 * app ad's links (QuoteAdFragment → SocialLauncher).
 */
@RunWith(RobolectricTestRunner::class)
class ManagersJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * This stays null when the locator held no context, and then restore does not bind it again.
     */
    private var locatorContext: Context? = null
    private var settingsContext: Context? = null

    @Before
    fun bind() {
        // The process start (its initializers bind AppDependencies, whose HTTP cache the sound download uses).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // runCatching turns a failing getContext into null, so binding works whether or not
        // something was bound earlier.
        locatorContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        settingsContext = runCatching { SettingsManager.getContext() }.getOrNull()
        ServiceLocator.initialize(app)
        SettingsManager.initialize(app)
    }

    @After
    fun restore() {
        // The flags are reset while the test application is still bound, and only then are the
        // earlier contexts bound again.
        SettingsManager.setPremium(false)
        SettingsManager.setCrownSaleBadgeShown(false)
        SubscriptionWinbackManager.dismissWinback()
        locatorContext?.let { ServiceLocator.initialize(it) }
        settingsContext?.let { SettingsManager.initialize(it) }
    }

    @Test
    fun winbackBadgeNeedsAFreeUserAStoredPriceAndShowsOnce() {
        // Each failing condition alone hides the badge.
        val ok = mapOf("supported" to true, "premium" to false, "badge" to false, "price" to true, "shown" to false)
        // Adding the change to the all-passing map replaces that one key, because the last pair
        // wins. For example, rule("premium" to true) calls shouldShowWinback(true, true, false,
        // true, false).
        fun rule(change: Pair<String, Boolean>? = null) = (ok + listOfNotNull(change)).let {
            SubscriptionWinbackManager.shouldShowWinback(it["supported"]!!, it["premium"]!!, it["badge"]!!, it["price"]!!, it["shown"]!!)
        }
        assertTrue(rule())
        // The key is passed as the assertion message, so a failure names the condition that did
        // not hide the badge.
        listOf("supported" to false, "premium" to true, "badge" to true, "price" to false, "shown" to true)
            .forEach { assertFalse(it.first, rule(it)) }

        // No price stored for the winback product (the store lists nothing): no badge.
        SubscriptionWinbackManager.checkWinback(app)
        assertFalse(SubscriptionWinbackManager.winbackShownFlow.value)

        // A paid user doesn't get it either; a free user with a price does, once.
        SubscriptionProducts.setPref(app.getString(R.string.winback_yearly_product_id), "$29.99")
        SettingsManager.setPremium(true)
        SubscriptionWinbackManager.checkWinback(app)
        assertFalse(SubscriptionWinbackManager.winbackShownFlow.value)
        SettingsManager.setPremium(false)
        SubscriptionWinbackManager.checkWinback(app)
        // Showing the winback sets both the flow and the crown-sale badge flag.
        assertTrue(SubscriptionWinbackManager.winbackShownFlow.value && SettingsManager.isCrownSaleBadgeShown())
        SubscriptionWinbackManager.dismissWinback()
        // After a dismiss, a further check stays hidden even though the free user and the price
        // are unchanged. This is the "once" part of the rule.
        SubscriptionWinbackManager.checkWinback(app)
        assertFalse(SubscriptionWinbackManager.winbackShownFlow.value)
    }

    @Test
    fun customAppAdOpensTheStoreForAMissingAppAndNetworksInTheirApps() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each call takes the next started intent from the shadow, so the calls must follow the
        // openings in the same order.
        val started = { shadowOf(activity).nextStartedActivity }

        // The package is not installed in the test, so openApp falls back to a store view intent
        // with a market URI.
        AppOpener.openApp("com.velmerel.iam", activity)
        val store = started()
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.velmerel.iam", store.action to store.dataString)

        AppOpener.openTwitter(activity)
        val twitter = started()
        // Twitter is sent to its app package with the x.com URL.
        assertEquals("com.twitter.android" to "https://x.com/", twitter.`package` to twitter.dataString)

        // Facebook goes to its web page, not to its app.
        AppOpener.openFacebook(activity)
        val facebook = started()
        assertNull(facebook.`package`)
        assertEquals("https://www.facebook.com/", facebook.dataString)
    }

    @Test
    fun queuedSnackbarsShowOnTheResumedScreenOldestFirst() {
        // Both notes are queued before any activity exists, one with addMessage and one with
        // postMessage.
        SnackbarManager.addMessage(SnackbarMessage("First note"))
        SnackbarManager.postMessage("Second note")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // shown reads every TextView in the decor tree at the moment it is called, so it sees only
        // what is on screen then.
        fun shown() = allViews(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

        // After 600 ms only the first note is shown. The second appears only after two more
        // seconds, so notes are shown one at a time, oldest first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue("First note" in shown() && "Second note" !in shown())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue("Second note" in shown())
    }

    @Test
    fun backgroundSoundDownloadsToItsThemeAssetAndThenPlaysFromDisk() {
        val server = FileStandInServer.start()
        // The bytes are the index cast to a byte, a pattern that contentEquals can check byte for
        // byte.
        val sound = ByteArray(3000) { it.toByte() }
        try {
            (URL("${server.baseUrl}/themes/assets/sea-waves.mp3").openConnection() as HttpURLConnection).run {
                requestMethod = "PUT"; doOutput = true
                outputStream.use { it.write(sound) }
                assertEquals(201, responseCode)
            }
            // commit writes the base URL before the download reads it.
            app.sharedPreferences().edit().putString("files_base_url", server.baseUrl).commit()
            SettingsManager.setSelectedBackgroundSound("sea-waves")

            // Neither bundled nor downloaded yet.
            assertNull(SoundFileManager.getSoundUri(app))
            // toList collects the whole flow, so the download has finished by the time the last
            // progress item reports all 3000 bytes and 100 percent.
            val progress = runBlocking { SoundFileManager.downloadSound("sea-waves", app).toList() }
            assertEquals(3000L to 100, progress.last().bytesWritten to progress.last().percent)
            // The file lands under filesDir at the same relative path as on the server.
            val file = File(app.filesDir, "themes/assets/sea-waves.mp3")
            assertTrue(file.readBytes().contentEquals(sound) && SoundFileManager.hasSoundFile("sea-waves", app))
            assertEquals(android.net.Uri.fromFile(file), SoundFileManager.getSoundUri(app))

            // A sound the file server doesn't hold fails and leaves nothing behind.
            assertTrue(runCatching { runBlocking { SoundFileManager.downloadSound("rain-x", app).toList() } }.isFailure)
            assertFalse(SoundFileManager.hasSoundFile("rain-x", app))
        } finally {
            // The server, the base URL and the selected sound are restored even when an assertion
            // above fails.
            server.stop()
            app.sharedPreferences().edit().remove("files_base_url").commit()
            SettingsManager.setSelectedBackgroundSound("no_sound")
        }
    }
}
