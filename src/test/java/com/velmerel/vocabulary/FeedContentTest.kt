package com.velmerel.vocabulary

import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.FeedManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A fresh install's Words feed holds the shipped content's entries. */
@RunWith(RobolectricTestRunner::class)
class FeedContentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun freshInstallFeedHoldsShippedWords() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // The home asks for the feed as it opens; the items arrive on a background dispatcher.
        FeedManager.reloadFeed()
        repeat(40) {
            if (FeedManager.readOnlyState.value.items.isNotEmpty()) return@repeat
            Thread.sleep(250)
        }
        val ids = FeedManager.readOnlyState.value.items.map { it.quote.id }
        assertTrue("feed: $ids", ids.isNotEmpty())
        assertTrue("feed: $ids", ids.all { it.startsWith("en-") })
    }
}
