package com.velmerel.vocabulary

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import advent.calendar.AdventCalendarViewModel
import advent.calendar.AdventTestTags
import com.velmerel.advent.AdConfig
import com.velmerel.advent.AdventManager
import com.velmerel.advent.AdventPrefs
import com.velmerel.advent.AdventReminders
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.view.advent.AdventCalendarActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDateTime

/**
 * The advent door through the calendar screen: today's door opens onto its day screen, its share hands the day's
 * card on, and closing it offers the reminder. Native graphics renders the card's layer as a device does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdventDoorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private var locatorContext: Context? = null
    private var adventBefore: Map<String, Any?> = emptyMap()
    private var calendarController: ActivityController<AdventCalendarActivity>? = null

    @Before
    fun start() {
        snapshotLayersAsOnADevice()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        locatorContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        ServiceLocator.initialize(app)
        adventBefore = advent().all.toMap()
        advent().edit().clear().commit()
        // The opened doors' store keeps the preferences of the first app of the run: it is emptied through itself.
        AdventManager.reset()
        // The calendar's switch, and its day: door 5 of the season stands for today.
        ServiceLocator.getPreferences(app).edit().putString(FLAG, "true").putInt(DEBUG_DAY, 5).commit()
        // The board's lights draw every frame: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun stop() {
        // The board's endless lights end with it, before frames run freely again for the next tests.
        calendarController?.pause()?.stop()?.destroy()
        ShadowChoreographer.setPaused(false)
        AdConfig.cancel(app)
        AdventManager.reset()
        ServiceLocator.getPreferences(app).edit().remove(FLAG).remove(DEBUG_DAY).commit()
        restorePreferences(advent(), adventBefore)
        locatorContext?.let { ServiceLocator.initialize(it) }
    }

    private fun advent() = app.getSharedPreferences("advent", Context.MODE_PRIVATE)

    /** Runs Compose's pending turn, then [seconds] of frames. */
    private fun frames(seconds: Long) {
        reviveComposeDispatch()
        repeat((seconds * 5).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    private fun nodesUnder(root: View): List<SemanticsNode> =
        composeRoots(root).flatMap { semanticsNodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** Clicks the node of [root] that [match] picks, or the nearest clickable one above it. */
    private fun click(root: View, match: (SemanticsNode) -> Boolean) {
        var node: SemanticsNode? = nodesUnder(root).first(match)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun tagged(tag: String): (SemanticsNode) -> Boolean =
        { n -> n.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun shown(text: String): (SemanticsNode) -> Boolean =
        { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** Opens the calendar and today's door on its board, and lets the day fly in and settle. */
    private fun openTodaysDoor(): AdventCalendarActivity {
        val calendar = Robolectric.buildActivity(AdventCalendarActivity::class.java).setup().also { calendarController = it }.get()
        frames(1)
        click(calendar.window.decorView, tagged(AdventTestTags.tile(5)))
        frames(12)
        return calendar
    }

    @Test
    fun todaysDoorShowsItsVerseOnTheDayScreenWhoseFavoriteIsKeptAndTomorrowsStaysShut() {
        val calendar = openTodaysDoor()
        val model = ViewModelProvider(calendar)[AdventCalendarViewModel::class.java]
        val day = AdventPrefs.day(5)!!
        assertEquals(5, model.uiState.value.presentedDay!!.content.number)
        // The day shows a word and its part of speech apart, from one of the category's "<word> @ <part of speech>".
        assertTrue(QuotesManager.getCurrentCategoryQuotes().any { it.quote == "${day.verse} @ ${day.reference}" })
        assertTrue(day.verse in texts(calendar) && day.reference in texts(calendar))

        click(calendar.window.decorView, tagged("advent-day.action.favorite"))
        frames(1)
        assertTrue(AdventPrefs.isRevealed(day))

        // Tomorrow's door is locked: the board counts the tap and opens nothing.
        click(calendar.window.decorView, tagged("advent-day.action.close"))
        frames(3)
        assertEquals(null, model.uiState.value.presentedDay)
        assertTrue("1 day opened" in texts(calendar))
        click(calendar.window.decorView, tagged(AdventTestTags.tile(6)))
        frames(1)
        assertEquals(1, model.uiState.value.lockedAhead)
        assertEquals(null, model.uiState.value.openingDay)
    }

    @Test
    fun shareHandsTheDaysCardWithItsVerseToTheShareSheet() {
        val calendar = openTodaysDoor()
        val day = AdventPrefs.day(5)!!
        // A device draws the frame that records the card into its layer; Robolectric draws none by itself.
        val root = calendar.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        click(root, tagged("advent-day.action.share"))
        frames(1)

        val chooser = shadowOf(calendar).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/jpeg", send.type)
        assertEquals("${day.verse}\n${day.reference}", send.getStringExtra(Intent.EXTRA_TEXT))
        val card = app.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)
            .use { BitmapFactory.decodeStream(it) }
        assertTrue(card.width > 0 && card.height > 0)
    }

    @Test
    fun closingTodaysDoorOffersTheReminderWhichSetsTheAdventAlarm() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val calendar = openTodaysDoor()
        click(calendar.window.decorView, tagged("advent-day.action.close"))
        frames(3)

        // Tomorrow's door is offered as a bottom sheet over the board.
        val sheet = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView
        assertTrue(nodesUnder(sheet).any(shown(app.getString(R.string.advent_return_title))))
        click(sheet, shown(app.getString(R.string.advent_return_remind)))
        frames(1)

        assertTrue(AdventReminders.isReminderEnabled())
        assertEquals(null, ViewModelProvider(calendar)[AdventCalendarViewModel::class.java].uiState.value.returnPrompt)
        // The alarm goes off on the next door day still to come (none once the season's doors are past).
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        if (AdConfig.nextTrigger(LocalDateTime.now()) != null) assertNotNull(alarms.nextScheduledAlarm)
        assertFalse(calendar.isFinishing)
    }

    private companion object {
        const val FLAG = "advent_calendar_android"
        const val DEBUG_DAY = "debug_advent_day"
    }
}
