/*
 * Checks small pieces behind the feed under Robolectric: how the themes repository reads a
 * section's theme ids from a catalogue file in the app's files directory, what URL a theme video
 * gets, and which voice asset names the voice download worker derives from a list of quotes. The
 * catalogue tests write the file first and then build a fresh repository for every lookup, so no
 * repository state carries between calls.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velmerel.model.UserQuote
import com.velmerel.model.themes.ThemeSectionPreview
import com.velmerel.model.themes.ThemesPreview
import com.velmerel.voices.VoiceDownloadWorker
import kotlinx.coroutines.Dispatchers
import media.MediaFormat
import media.MediaType
import media.UrlFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serialization.appJson
import themes.DiskThemesDatasource
import themes.LocalThemesDatasource
import themes.RemoteThemesDatasource
import themes.ThemesRepository
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedPartsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Builds a new repository on each call, wired with the local, remote and disk datasources; the
     * remote one runs on the IO dispatcher and uses the cache directory.
     */
    private fun repository() = ThemesRepository(
        app,
        LocalThemesDatasource(app),
        RemoteThemesDatasource(Dispatchers.IO) { app.cacheDir },
        DiskThemesDatasource(app),
    )

    /**
     * Creates the themes directory first, so writeText can't fail on a fresh install that has no
     * such folder.
     */
    private fun writeCatalogue(text: String) {
        File(app.filesDir, "themes/themes.json").apply { parentFile?.mkdirs() }.writeText(text)
    }

    @Test
    fun aSectionsThemeIdsComeFromTheCachedCatalogue() {
        val preview = ThemesPreview(
            sections = listOf(
                ThemeSectionPreview("calm", themeIds = listOf("sea", "forest")),
                ThemeSectionPreview("bold", themeIds = listOf("neon")),
            ),
        )
        writeCatalogue(appJson.encodeToString(ThemesPreview.serializer(), preview))

        assertEquals(listOf("sea", "forest"), repository().getThemeIds("calm"))
        assertEquals(listOf("neon"), repository().getThemeIds("bold"))
        // An unknown section id and a null id both give an empty list, not an error.
        assertEquals(emptyList<String>(), repository().getThemeIds("missing"))
        assertEquals(emptyList<String>(), repository().getThemeIds(null))
    }

    @Test
    fun anUnreadableCatalogueGivesNoSectionThemes() {
        writeCatalogue("not json")
        assertEquals(emptyList<String>(), repository().getThemeIds("calm"))
    }

    @Test
    fun withoutAFileServerAThemeVideoUrlIsItsBarePath() {
        val url = UrlFactory.create(MediaType.Video("calm", MediaFormat.Video))
        assertEquals("themes/assets/calm.mp4", url.toString())
    }

    @Test
    fun voiceAssetsNameEachQuoteAndItsWordOnce() {
        val quotes = listOf(
            UserQuote(quote = "apple @ a fruit", id = "q1"),
            UserQuote(quote = "no id", id = ""),
            UserQuote(quote = "apple @ again", id = "q3"),
            UserQuote(quote = "big deal @ idiom", id = "q4"),
        )
        // Each quote with a non-empty id gives "v/<id>", followed by "v/words/<word>" (its text
        // before " @ ") the first time that word appears. So apple from q3 isn't listed again, the
        // empty-id quote adds nothing, and the space in "big deal" becomes %20.
        assertEquals(
            listOf("v/q1", "v/words/apple", "v/q3", "v/q4", "v/words/big%20deal"),
            VoiceDownloadWorker.assetNames("v", quotes, withWords = true),
        )
        assertEquals(
            listOf("v/q1", "v/q3", "v/q4"),
            VoiceDownloadWorker.assetNames("v", quotes, withWords = false),
        )
    }
}
