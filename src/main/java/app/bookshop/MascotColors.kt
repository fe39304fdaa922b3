package app.bookshop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/** The mascot's colours: one set for light and one for dark, plus the colours both share. */
class CategoryListSupplier(
    val body: Color,
    val face: Color,
    val highlight: Color,
    val accent: Color,
    val accentShadow: Color,
) {
    companion object {
        val outline = Color(0xFF3F4655)
        val band = Color(0xFFF27D67)
        val shadow = Color.Black
        val light = CategoryListSupplier(
            body = Color(0xFF45A58D),
            face = Color(0xFF62C4AB),
            highlight = Color(0xFFFFF8EC),
            accent = Color(0xFFFAD66E),
            accentShadow = Color(0xFFE5B444),
        )
        val dark = CategoryListSupplier(
            body = Color(0xFF2F6E61),
            face = Color(0xFF3F8F7E),
            highlight = Color(0xFFC9C2E0),
            accent = Color(0xFFE8C25E),
            accentShadow = Color(0xFFC79F3C),
        )
    }
}

/** Points of the mascot's 70 x 118 drawing box that its parts hang on. */
object MascotMetrics {
    /** Centre of the head band; the screen hangs below it and the visor bar turns at its left. */
    val anchor = Offset(35f, 20f)
}

/** The envelope's colours from [BadgePalette], which holds them as packed colour values. */
object BrandPaper {
    val topColor = Color(BadgePalette.INSTANCE.topColor.toULong())
    val midColor = Color(BadgePalette.INSTANCE.midColor.toULong())
    val bottomColor = Color(BadgePalette.INSTANCE.bottomColor.toULong())
    val accentColor = Color(BadgePalette.INSTANCE.accentColor.toULong())
    val highlightColor = Color(BadgePalette.INSTANCE.highlightColor.toULong())
    val shadowColor = Color(BadgePalette.INSTANCE.shadowColor.toULong())
}

/** [color] darkened by [factor] (1 keeps it, 0 gives black); alpha stays. */
fun shade(color: Color, factor: Float): Color =
    Color(color.red * factor, color.green * factor, color.blue * factor, color.alpha)
