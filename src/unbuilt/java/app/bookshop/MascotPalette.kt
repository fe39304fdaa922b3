/*
 * Groups mascot colours: five tone sets come from the light scheme regardless of theme. The three
 * accent tints come from the current scheme, so only they change with it.
 */
package app.bookshop

import app.icons.ColorScheme
import app.icons.SwatchPalette
import app.icons.toneColors

private class MascotPalette(light: ColorScheme, current: ColorScheme) {
    val mint = light.toneColors(SwatchPalette.Mint)
    val ink = light.toneColors(SwatchPalette.Ink)
    val sky = light.toneColors(SwatchPalette.Sky)
    val paper = light.toneColors(SwatchPalette.Paper)
    val butter = light.toneColors(SwatchPalette.Butter)
    // Accent colours taken from the current scheme.
    val tints = listOf(
        current.toneColors(SwatchPalette.Butter).lip,
        current.toneColors(SwatchPalette.Coral).face,
        current.toneColors(SwatchPalette.Mint).lip,
    )
}
