package tn

import themes.ThemeLayout

/** Reads the text area out of a theme's layout block. */
object ThemeResultExtractor {

    /**
     * The text area the quote is fitted into, as (width, height) fractions of the canvas, or null
     * when the layout gives no area or an empty one. Fractions above 1 are cut to the canvas.
     */
    fun extract(info: ThemeLayout): Pair<Float, Float>? {
        val width = info.textWidth ?: return null
        val height = info.textHeight ?: return null
        if (width <= 0f || height <= 0f) return null
        return width.coerceAtMost(1f) to height.coerceAtMost(1f)
    }
}
