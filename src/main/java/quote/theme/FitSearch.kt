package quote.theme

/**
 * Finds the text scale that fills a fitted area: the candidate scales run from [MIN_SCALE] to
 * [MAX_SCALE] in steps of [STEP], and a binary search picks the largest that fits.
 */
object FitSearch {
    private const val MIN_SCALE = 0.25f
    private const val MAX_SCALE = 4f
    private const val STEP = 0.05f
    private val LAST_INDEX = ((MAX_SCALE - MIN_SCALE) / STEP).toInt()

    /** The scale of candidate [index]; the same index always gives the same value. */
    private fun scaleAt(index: Int): Float = MIN_SCALE + index * STEP

    /**
     * The largest candidate scale for which [fits] is true, assuming a scale that fits makes every
     * smaller one fit. When none fits, the smallest scale is returned, so the text still shows.
     */
    fun findLargestScale(fits: (Float) -> Boolean): Float {
        var low = 0
        var high = LAST_INDEX
        var best = -1
        while (low <= high) {
            val middle = (low + high) ushr 1
            if (fits(scaleAt(middle))) {
                best = middle
                low = middle + 1
            } else {
                high = middle - 1
            }
        }
        return scaleAt(maxOf(best, 0))
    }

    /**
     * True when a line of the laid-out [text] ([lineCount] lines, [lineStart] giving each line's
     * first character) starts inside a word, that is, a word was broken across two lines.
     */
    fun hasSplitWord(text: String, lineCount: Int, lineStart: (Int) -> Int): Boolean {
        for (line in 1 until lineCount) {
            val start = lineStart(line)
            if (start <= 0 || start >= text.length) continue
            if (text[start - 1].isLetterOrDigit() && text[start].isLetterOrDigit()) return true
        }
        return false
    }
}
