package app.widget

import android.graphics.Color

/** What a word widget shows: the [word], its [pronunciation], [definition] and [example], each none when hidden. */
data class WidgetQuote(
    val word: String,
    val pronunciation: String?,
    val definition: String?,
    val example: String?,
)

/** One colour of a [WidgetPalette]. */
data class PaletteColor(val color: Int)

/** The text colours a widget look picks from; [defaultColor] where it picks none. */
data class WidgetPalette(
    val colors: List<PaletteColor> = listOf(Color.WHITE, Color.BLACK, Color.rgb(0xF2, 0xC9, 0x4C), Color.rgb(0x5B, 0x8D, 0xEF)).map(::PaletteColor),
    val defaultColor: Int = Color.WHITE,
) {
    /** The colour at [index], the nearest one where the index is outside the palette. */
    fun colorAt(index: Int): PaletteColor = colors[index.coerceIn(colors.indices)]
}

/** A widget look: the font it names ([fontName], none for the theme's) and its palette colour ([paletteColorIndex], -1 for none). */
data class WidgetPreset(
    val fontName: String? = null,
    val paletteColorIndex: Int = -1,
) {
    val hasPaletteColor: Boolean
        get() = paletteColorIndex >= 0
}
