/*
 * Builds a styled, multi-line score summary: the score in large bold themed type, a caption from
 * resources, a taller blank line, and a smaller footnote. buildSummary appends each piece to one
 * SpannableStringBuilder and records its start offset first, so that the spans cover only that
 * piece. It then returns an immutable SpannedString copy.
 */
package app.score

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import app.res.ResourceIds
import theme.ThemeFontProvider
import themes.ThemeSource
import typography.CustomTypefaceSpan

class ScoreSummaryText(
    private val score: Int,
    private val label: String
) {
    fun buildSummary(context: Context, themeLoad: ThemeSource): CharSequence {
        val summary = SpannableStringBuilder()

        // Each segment notes its start before appending. With INCLUSIVE_EXCLUSIVE, a span does not
        // grow over text appended after its end, so later segments keep their own sizes. For a
        // score of 42, the spans cover 0..2 and the newline lands at offset 2.
        val scoreStart = summary.length
        summary.append(score.toString())
        summary.setSpan(
            StyleSpan(Typeface.BOLD),
            scoreStart,
            summary.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The factor 3f renders the score at three times the surrounding text size.
        summary.setSpan(
            RelativeSizeSpan(3f),
            scoreStart,
            summary.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        summary.setSpan(
            CustomTypefaceSpan(
                family = "",
                typeface = ThemeFontProvider.typefaceOf(themeLoad),
            ),
            scoreStart,
            summary.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        summary.append('\n')

        val labelStart = summary.length
        // The caption text comes from the scoreCaption resource through the given context, so it
        // follows that context's configuration.
        summary.append(context.getString(ResourceIds.scoreCaption))
        summary.setSpan(
            RelativeSizeSpan(1f),
            labelStart,
            summary.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        summary.setSpan(
            CustomTypefaceSpan(
                family = "",
                typeface = ThemeFontProvider.typefaceOf(themeLoad),
            ),
            labelStart,
            summary.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Sizing this second newline at 1.5x makes its line taller, which widens the gap between
        // the caption and the footnote; the first newline has no size span.
        val breakStart = summary.length
        summary.append('\n')
        summary.setSpan(
            RelativeSizeSpan(1.5f),
            breakStart,
            summary.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val footerStart = summary.length
        // The factor 0.7f sets the footnote smaller than the caption.
        summary.append(context.getString(ResourceIds.scoreFootnote))
        summary.setSpan(
            RelativeSizeSpan(0.7f),
            footerStart,
            summary.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        summary.setSpan(
            CustomTypefaceSpan(
                family = "",
                typeface = ThemeFontProvider.typefaceOf(themeLoad),
            ),
            footerStart,
            summary.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Copying the builder into a SpannedString hands callers text whose spans cannot be
        // changed.
        return SpannedString(summary)
    }
}
