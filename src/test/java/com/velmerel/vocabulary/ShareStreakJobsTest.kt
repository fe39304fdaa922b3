/*
 * Checks two things under Robolectric: sharing the streak as a picture, and the share-style picker
 * sheet that sends its pick as a fragment result. Before each test, ServiceLocator is bound to
 * this test's app and a current streak of 4 is written to the default preferences. After each
 * test, the locator gets back whatever context it held before. The FileProvider root cache is
 * cleared on both sides, because the picture leaves through a content URI whose roots belong to
 * one app's directories. The picture test writes a background file for the default theme and then
 * calls ShareActionListener directly instead of tapping the screen.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.model.misc.ActionType
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ThemePaths
import com.velmerel.model.UserQuote
import com.velmerel.view.quotes.ShareQuoteBottomSheet
import com.velmerel.view.quotes.ShareStreakActivity
import helpers.IntentExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.storage.DefaultThemes
import java.io.File

/**
 * Job 107: sharing the streak as a picture (the theme's background, the streak, the watermark),
 * sent through the share sheet. Job 114: the share-style picker sheet.
 */
@RunWith(RobolectricTestRunner::class)
class ShareStreakJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The default theme's id is both the extra the screen opens with and the path the background
     * file is written to.
     */
    private val theme = DefaultThemes.INSTANCE.defaultThemeData

    /**
     * This is the locator's earlier context, or null if getContext threw. processStop binds the
     * locator back to it.
     */
    private var processContext: Context? = null

    // FileProvider keeps the roots of the first app that used it; other tests' apps have other dirs.
    private fun forgetFileProviderRoots() =
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Before
    fun processStart() {
        // Creates androidx.startup's provider for this app so its initializers run, as they would
        // when a process starts.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // runCatching turns a locator that has no context yet into null instead of a failure.
        processContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        // Cleared before the locator is bound, so the first FileProvider use in this test caches
        // this app's roots.
        forgetFileProviderRoots()
        ServiceLocator.initialize(app)
        // commit writes synchronously, unlike apply, so the streak of 4 is stored before the
        // screen reads it.
        app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE).edit().putInt("streak_current", 4).commit()
    }

    @After
    fun processStop() {
        forgetFileProviderRoots()
        // Without this, later test classes would find the locator bound to this test's app.
        processContext?.let { ServiceLocator.initialize(it) }
    }

    /**
     * Builds the streak screen with the given extras, by default only the theme id. An empty block
     * gives an intent with no extras.
     */
    private fun open(extras: Intent.() -> Unit = { putExtra(IntentExtras.THEME_ID, theme.id) }) =
        Robolectric.buildActivity(ShareStreakActivity::class.java, Intent(app, ShareStreakActivity::class.java).apply(extras)).setup()

    @Test
    fun streakPictureGoesToTheShareSheetAndTheWatermarkStaysForFreeUsers() {
        // Writes a 60x120 JPEG at the theme's background path, so the picture has a background to
        // draw on.
        File(app.filesDir, ThemePaths.backgroundPath(theme.id)).apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val activity = open().get()
        val watermark = mutableStateOf(true)
        // The listener takes an action type. watermark is the state it reads, and the test checks
        // that this state is not turned off.
        val listener = ShareStreakActivity.ShareActionListener(activity.lifecycleScope, watermark, activity, theme)

        // A free user can't hide the watermark: the premium screen opens instead.
        listener(ActionType.Watermark)
        // The premium screen's intent carries Remove Watermark as its source. Both the stored
        // setting and the state still show the watermark.
        val premium = shadowOf(activity).nextStartedActivity
        assertEquals("Remove Watermark", premium.getStringExtra(IntentExtras.SOURCE))
        assertTrue(SettingsManager.isWatermarkEnabled() && watermark.value)

        // WhatsApp isn't installed, so the picture goes to the share sheet, through the FileProvider.
        listener(ActionType.Whatsapp)
        var chooser: Intent? = null
        // The chooser starts only after work launched in the activity's lifecycleScope, which may
        // finish on another thread. Up to 100 rounds, each idling the main looper and sleeping 50
        // ms when nothing started, give about five seconds. A round is skipped once the chooser is
        // found.
        repeat(100) {
            if (chooser == null) {
                shadowOf(Looper.getMainLooper()).idle()
                chooser = shadowOf(activity).nextStartedActivity ?: run { Thread.sleep(50); null }
            }
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "image/jpeg", send.action to send.type)
        // The stream's authority must be the app's package followed by .fileprovider.
        assertEquals("${app.packageName}.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun streakShareWithoutExtrasCloses() {
        // Opened with no extras, the screen finishes at once.
        assertTrue(open { }.get().isFinishing)
    }

    @Test
    fun pickerSendsTheChosenBackgroundAndCloses() {
        // A bare FragmentActivity hosts the sheet, and the listener records the string the sheet
        // sends under the shareAction key.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked: String? = null
        host.supportFragmentManager.setFragmentResultListener("shareAction", host) { _, result -> picked = result.getString("result") }
        val sheet = ShareQuoteBottomSheet.newInstance(UserQuote(quote = "Chore", id = "q1", origin = "test"))
        sheet.show(host.supportFragmentManager, "share")
        // Idling runs the fragment transaction that show() committed, so requireView has a view to
        // return.
        shadowOf(Looper.getMainLooper()).idle()

        val backgrounds = sheet.requireView().findViewById<RecyclerView>(R.id.backgroundList)!!
        // Measuring and laying out give the RecyclerView a size, so it binds its first rows.
        // Without this, findViewHolderForAdapterPosition(0) would return null.
        backgrounds.measure(0, 0); backgrounds.layout(0, 0, 1000, 200)
        val first = backgrounds.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(picked)
        // The sheet must be on its way out, either still being removed or already detached.
        assertTrue(sheet.isRemoving || !sheet.isAdded)
    }
}
