/*
 * Exercises the app's custom views under Robolectric: SegmentedProgressBar timing and listener
 * callbacks, ThemeAudioView visibility and playback, EmptyStateView text handling,
 * ThemeBackgroundView's choice of what to show, and inflation of these views through the view
 * bindings. Time is driven by advancing the main looper clock with advance, so segment changes
 * happen exactly when the test moves the clock. A Recorder listener turns each callback into a
 * string, so one list assertion checks both the order and the content of the events. Every view is
 * built on the application context.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.velmerel.model.AudioTheme
import com.velmerel.model.Theme
import com.velmerel.utils.customviews.EmptyStateView
import com.velmerel.utils.customviews.SegmentedProgressBar
import com.velmerel.utils.customviews.ThemeAudioView
import com.velmerel.utils.customviews.ThemeBackgroundView
import com.velmerel.model.BackgroundTheme
import app.model.misc.BackgroundType
import android.graphics.drawable.ColorDrawable
import databinding.ActivityPracticeBinding
import databinding.CollectionQuotesBinding
import databinding.FragmentQuoteBinding
import ze.FavoritesBinding
import ze.OwnBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import progress.SegmentedProgressListener

@RunWith(RobolectricTestRunner::class)
class ThemeViewsTest {

    /**
     * No test here needs an activity window, so the application context is passed to every view.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    private class Recorder : SegmentedProgressListener {
        // A segment change is recorded as "old>new" and completion as "finished", in call order.
        val events = mutableListOf<String>()
        override fun onFinished() { events += "finished" }
        override fun onSegmentChanged(oldIndex: Int, newIndex: Int) { events += "$oldIndex>$newIndex" }
    }

    /**
     * idleMainLooper with a duration moves the looper clock forward by ms and runs everything due
     * within that span.
     */
    private fun advance(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    @Test
    fun theSegmentedBarFillsSegmentsInTurnAndFinishes() {
        // At 100 ms per segment, 150 ms crosses one boundary, at 100 ms, which gives exactly one
        // 0>1 event.
        val bar = SegmentedProgressBar(app).apply { segmentDurationMillis = 100 }
        val recorder = Recorder()
        bar.setSegmentCount(3)
        bar.setListener(recorder)
        bar.start()
        advance(150)
        assertEquals(listOf("0>1"), recorder.events)
        // While paused, 500 ms of clock must not move the bar: it stays on segment 1 and records
        // no new events.
        bar.pause()
        advance(500)
        assertEquals(1, bar.currentSegment)
        bar.start()
        // 300 ms covers the two remaining segments (200 ms) whether or not the 50 ms already spent
        // in segment 1 is kept, so 1>2 and then finished follow.
        advance(300)
        assertEquals(listOf("0>1", "1>2", "finished"), recorder.events)
        assertTrue(bar.isFinished)
    }

    @Test
    fun theSegmentedBarGoesBackAndRestarts() {
        val bar = SegmentedProgressBar(app).apply { segmentDurationMillis = 100 }
        val recorder = Recorder()
        bar.setSegmentCount(4)
        bar.setListener(recorder)
        bar.start()
        // 250 ms at 100 ms per segment crosses two boundaries, which leaves the bar on segment 2.
        advance(250)
        assertEquals(2, bar.currentSegment)
        bar.previous()
        assertEquals(1, bar.currentSegment)
        // reset from segment 1 reports one more change, 1>0, after the 2>1 from previous.
        bar.reset()
        assertEquals(0, bar.currentSegment)
        assertEquals(listOf("0>1", "1>2", "2>1", "1>0"), recorder.events)
        // previous on segment 0 has nowhere to go, so no event is added.
        bar.previous()
        assertEquals(listOf("0>1", "1>2", "2>1", "1>0"), recorder.events)
    }

    @Test
    fun theAudioViewShowsOnlyForAThemeWithSound() {
        val view = ThemeAudioView(app)
        // The boolean argument differs between the two calls, so the test shows that visibility
        // follows whether the theme has an audioTheme, not the flag.
        view.bindTheme(Theme("t1", "Plain", null, "#000000FF", null), true)
        assertEquals(View.GONE, view.visibility)
        view.bindTheme(Theme("t2", "Rain", null, "#000000FF", null, audioTheme = AudioTheme("rain")), false)
        assertEquals(View.VISIBLE, view.visibility)
        // The track is not on the device, so nothing plays.
        view.play(true)
        assertFalse(view.isPlaying)
        // stop is called after a play that started nothing, and the test fails if that throws.
        view.stop()
    }

    @Test
    fun theBindingsInflateTheirCustomViews() {
        val inflater = LayoutInflater.from(app)
        // Inflation resolves each custom view class named in the layout, so these type checks
        // confirm that the layouts and the generated bindings agree.
        val practice = ActivityPracticeBinding.inflate(inflater)
        assertTrue(practice.segmentedBar is SegmentedProgressBar)
        assertTrue(practice.themeBackground is ThemeBackgroundView)
        assertTrue(FragmentQuoteBinding.inflate(inflater).audioView is ThemeAudioView)
        assertTrue(FavoritesBinding.inflate(inflater).linearEmpty is EmptyStateView)
        assertTrue(OwnBinding.inflate(inflater).linearEmpty is EmptyStateView)
        assertTrue(CollectionQuotesBinding.inflate(inflater).linearEmpty is EmptyStateView)
    }

    @Test
    fun theEmptyStateKeepsItsMessageUnlessAStateBringsOne() {
        // The view starts hidden so the later show call can be seen to make it visible.
        val view = EmptyStateView(app).apply { visibility = View.GONE }
        view.setTextMessage("Tap the heart on a word to keep it here")
        // setState with a null message sets the image and title but keeps the message set just
        // before it.
        view.setState(R.drawable.ic_mute, R.string.themes_empty, null)
        assertEquals(app.getString(R.string.themes_empty), view.titleView.text.toString())
        assertEquals("Tap the heart on a word to keep it here", view.messageView.text.toString())
        assertEquals(View.VISIBLE, view.imageView.visibility)
        // show applies a state like setState, also makes the view visible, and replaces the old
        // message when given a new one.
        view.show(R.drawable.ic_mute, R.string.themes_mixes_empty, "Nothing matches")
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Nothing matches", view.messageView.text.toString())
    }

    @Test
    fun nextEndsTheSegmentAndFinishesAfterTheLast() {
        // With 1000 ms segments and no clock advance, only the next calls can move the bar.
        val bar = SegmentedProgressBar(app).apply { segmentDurationMillis = 1000 }
        val recorder = Recorder()
        bar.setSegmentCount(2)
        bar.setListener(recorder)
        bar.start()
        bar.next()
        // next on the last of two segments finishes the bar instead of moving on, so the events
        // end with 0>1 and then finished.
        bar.next()
        assertEquals(listOf("0>1", "finished"), recorder.events)
        assertTrue(bar.isFinished)
    }

    @Test
    fun theBackgroundShowsTheThemesColourOrBundledImageAndStaysClearWithoutMedia() {
        val view = ThemeBackgroundView(app)
        // The colour string is RRGGBBAA: #F0EBE1FF becomes ARGB 0xFFF0EBE1, with the FF alpha
        // moved to the front.
        view.loadTheme(Theme("c", "Sand", null, "#000000FF", BackgroundTheme(BackgroundType.color, "#F0EBE1FF")), true)
        assertEquals(BackgroundType.color, view.shownType)
        assertEquals(0xFFF0EBE1.toInt(), (view.background as ColorDrawable).color)
        // For a video background the view reports no shown type, so shownType returns to null
        // after the colour theme.
        view.loadTheme(Theme("v", "Waves", null, "#000000FF", BackgroundTheme(BackgroundType.video, "waves")), true)
        assertEquals(null, view.shownType)
        // A bundled theme's image ships with the app; an image theme whose file is on hand nowhere stays clear.
        val night = "37dc038d-0b28-4927-87fb-896474a0190a"
        view.loadTheme(Theme(night, "Aura Oat Night", null, "#F3EEE5FF", BackgroundTheme(BackgroundType.image, night)), true)
        assertEquals(BackgroundType.image, view.shownType)
        view.loadTheme(Theme("i", "Hill", null, "#000000FF", BackgroundTheme(BackgroundType.image, "hill")), true)
        assertEquals(null, view.shownType)
        view.pause()
    }
}
