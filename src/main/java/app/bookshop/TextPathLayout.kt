package app.bookshop

import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.asComposePath
import java.text.BreakIterator

/**
 * A string laid out glyph by glyph: every grapheme cluster is converted to its own
 * path and paired with the bounds of its advance along the line.
 */
internal class TextPathLayout(text: String, val textSize: Float, typeface: Typeface?) {
    val runs: List<GlyphRun>
    val lineHeight: Float
    val textWidth: Float

    init {
        val paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.typeface = typeface ?: Typeface.DEFAULT_BOLD
                this.textSize = textSize
                letterSpacing = 0.04f
            }
        val metrics = paint.fontMetrics
        // Ascent is negative, so this is the full line height; for example, ascent -30 and descent
        // 8 give 38.
        lineHeight = metrics.descent - metrics.ascent
        textWidth = paint.measureText(text)
        // The baseline sits at -ascent so glyph tops start at y = 0; an ascent of -30 puts the
        // baseline at 30.
        val baseline = -metrics.ascent
        runs =
            segmentCharacters(text).map { (start, end) ->
                val startX = paint.getRunAdvance(text, 0, text.length, 0, text.length, false, start)
                val endX = paint.getRunAdvance(text, 0, text.length, 0, text.length, false, end)
                val path = Path()
                paint.getTextPath(text, start, end, startX, baseline, path)
                GlyphRun(path.asComposePath(), Rect(startX, 0f, endX, lineHeight))
            }
    }

    /**
     * Splits [text] into grapheme clusters. Text containing a character outside the
     * listed scripts stays one single run.
     */
    private fun segmentCharacters(text: String): List<Pair<Int, Int>> {
        if (text.isEmpty()) return emptyList()
        // One character outside the listed scripts keeps the whole string as a single run from 0
        // to text.length.
        if (text.any { !it.isSupportedScript() }) return listOf(0 to text.length)
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(text)
        val segments = mutableListOf<Pair<Int, Int>>()
        // first() returns 0; each next() ends one cluster and starts the next until DONE.
        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            segments += start to end
            start = end
            end = iterator.next()
        }
        return segments
    }

    private fun Char.isSupportedScript(): Boolean =
        when (Character.UnicodeScript.of(code)) {
            Character.UnicodeScript.COMMON,
            Character.UnicodeScript.INHERITED,
            Character.UnicodeScript.LATIN,
            Character.UnicodeScript.CYRILLIC,
            Character.UnicodeScript.GREEK,
            Character.UnicodeScript.HAN,
            Character.UnicodeScript.HIRAGANA,
            Character.UnicodeScript.KATAKANA,
            Character.UnicodeScript.HANGUL,
            -> true

            else -> false
        }

    /** Uniform shrink so the text fits [width], never below half size. */
    fun scaleToWidth(width: Int): Float {
        // Zero-width text or an unbounded width keeps full size.
        if (textWidth <= 0f || width == Int.MAX_VALUE) return 1f
        // For example, a text width of 300 into 200 gives 0.667, and into 100 gives 0.333, raised
        // to 0.5.
        return if (textWidth <= width) 1f else (width / textWidth).coerceAtLeast(0.5f)
    }
}
