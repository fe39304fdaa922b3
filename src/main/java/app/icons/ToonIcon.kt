/*
 * Pairs a SwatchPalette tone with a symbol, an optional image and a glyph.
 */
package app.icons

data class ToonIcon(
    val tone: SwatchPalette,
    val image: String?,
    val symbol: String,
    val glyph: String? = null
) {
    private companion object
}
