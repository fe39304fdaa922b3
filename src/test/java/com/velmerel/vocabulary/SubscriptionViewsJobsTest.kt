package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.test.core.app.ApplicationProvider
import app.score.ScoreSummaryText
import com.velmerel.managers.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.storage.DefaultThemes
import typography.CustomTypefaceSpan

/**
 * Job 107 (share the streak as a picture): the picture's text is built by the first-commit
 * ScoreSummaryText.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionViewsJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private var processContext: Context? = null

    @Before
    fun bind() {
        processContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        ServiceLocator.initialize(app)
    }

    @After
    fun restore() {
        processContext?.let { ServiceLocator.initialize(it) }
    }

    @Test
    fun streakSummaryIsTheScoreLargeAndBoldThenTheCaptionThenASmallerFootnote() {
        val theme = DefaultThemes.INSTANCE.defaultThemeData
        val text = ScoreSummaryText(12, app.getString(R.string.streak)).buildSummary(app, theme) as Spanned
        val caption = app.getString(R.string.score_caption)
        val footnote = app.getString(R.string.score_footnote)
        assertEquals("12\n$caption\n$footnote", text.toString())

        // The score: bold, three times the text size, in the theme's typeface.
        val score = text.getSpans(0, 2, Any::class.java).toList()
        assertTrue(score.any { it is StyleSpan && it.style == Typeface.BOLD })
        assertEquals(3f, score.filterIsInstance<RelativeSizeSpan>().single().sizeChange)
        assertTrue(score.any { it is CustomTypefaceSpan })

        // Each span covers its own part only: the caption keeps the plain size and no bold.
        val captionStart = 3
        val captionSpans = text.getSpans(captionStart, captionStart + caption.length, Any::class.java).toList()
        assertEquals(1f, captionSpans.filterIsInstance<RelativeSizeSpan>().single().sizeChange)
        assertTrue(captionSpans.none { it is StyleSpan })

        // The footnote is smaller, after a taller line break.
        val footStart = text.length - footnote.length
        assertEquals(1.5f, text.getSpans(footStart - 1, footStart, RelativeSizeSpan::class.java).single().sizeChange)
        assertEquals(0.7f, text.getSpans(footStart, text.length, RelativeSizeSpan::class.java).single().sizeChange)
    }
}
