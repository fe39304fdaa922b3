package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.toArgb
import app.icons.SwatchPalette
import util.isLightColor

/** A raised button: its face ([container]), the lip drawn below it ([shadow]) and its [content]. */
@Immutable
class RaisedButtonColors(
    val container: Color,
    val shadow: Color,
    val content: Color,
)

/** The face colour of each palette; Paper follows the scheme's surface. */
private fun AppColors.paletteFace(palette: SwatchPalette): Color = when (palette) {
    SwatchPalette.Paper -> if (isLight) background else surfaceSecondary
    SwatchPalette.Mint -> Color(0xFFBFE8D2)
    SwatchPalette.Butter -> Color(0xFFF6E3A1)
    SwatchPalette.Lilac -> Color(0xFFD9CCF2)
    SwatchPalette.Coral -> Color(0xFFF39483)
    SwatchPalette.Sky -> Color(0xFFB9DCF5)
    SwatchPalette.Aqua -> Color(0xFF9FE0DC)
    SwatchPalette.Ink -> Color(0xFF2B2B33)
    SwatchPalette.Muted -> Color(0xFFD5D5D5)
}

/**
 * The raised colours of [palette]: the lip is the face darkened by a third, and the content is
 * dark on light faces and white on dark ones.
 */
@Composable
@ReadOnlyComposable
fun AppColors.raisedColors(palette: SwatchPalette): RaisedButtonColors {
    val face = paletteFace(palette)
    val lip = lerp(face, Color.Black, 0.33f)
    val content = if (isLightColor(face.toArgb())) Color(0xFF1B1B1F) else Color.White
    return RaisedButtonColors(container = face, shadow = lip, content = content)
}
