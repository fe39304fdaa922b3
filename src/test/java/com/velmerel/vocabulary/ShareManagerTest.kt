/*
 * Checks ShareManager's share helpers against a bare Robolectric activity. Each helper under test
 * is expected to start a chooser, and chosen() unwraps the send intent inside it so a test can
 * check its action, type, text or stream URI. The media-type test checks only the mapping and
 * starts nothing, and the last test expects no activity at all when the media has no source.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import app.model.misc.BackgroundType
import com.velmerel.managers.ShareManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {

    /**
     * JUnit makes a new test instance for each test, so each test's activity holds only the
     * activities its own calls started.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Takes the next started activity, asserts that it is a chooser, and returns the intent
     * wrapped in its EXTRA_INTENT; the !! fails the test if the chooser carries none.
     */
    private fun chosen(): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer APIs, and the suppression covers
        // only this return.
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun mediaKindFollowsMediumAndBackground() {
        // A Reels medium gives video even over an image background, while WhatsApp follows the
        // background: video stays video and a color background becomes an image.
        assertEquals(BackgroundType.video, ShareManager.mediaTypeFor("Instagram Reels", BackgroundType.image))
        assertEquals(BackgroundType.video, ShareManager.mediaTypeFor("WhatsApp", BackgroundType.video))
        assertEquals(BackgroundType.image, ShareManager.mediaTypeFor("WhatsApp", BackgroundType.color))
    }

    @Test
    fun textGoesToTheShareSheet() {
        ShareManager.shareText(activity, "a word @ its meaning")
        val sent = chosen()
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("a word @ its meaning", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun appLinkNamesThePackage() {
        ShareManager.shareApp(activity)
        // The shared text must end with id= and this activity's package, so the link names the app
        // itself.
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=${activity.packageName}"))
    }

    @Test
    fun imageGoesOutAsAContentUri() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // A 4x4 bitmap is enough to share, and the stream must come out as a content URI rather
        // than a file path.
        ShareManager.shareMedia("Other", activity, bitmap, null, ShareManager.MEDIA_IMAGE)
        val sent = chosen()
        assertEquals("image/jpeg", sent.type)
        @Suppress("DEPRECATION")
        val uri = sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)
        assertNotNull(uri)
        assertEquals("content", uri!!.scheme)
    }

    @Test
    fun missingSourceSharesNothing() {
        ShareManager.shareMedia("Other", activity, null, null, ShareManager.MEDIA_VIDEO)
        // With neither a bitmap nor the next source, nothing is started, so the queue of started
        // activities is empty.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
