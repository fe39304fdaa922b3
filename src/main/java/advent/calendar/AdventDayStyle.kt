/*
 * Picks a door tile's fill, tint colour and tint opacity from its status. The fill is the
 * palette's base blended toward cream, and the outline is derived from that fill by pulling it 35%
 * toward the palette's brown.
 */
package advent.calendar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import com.velmerel.advent.DayStatus

private class AdventDayStyle(state: DayStatus, palette: AdventPalette) {

    val mixedColor: Color
    val tintColor: Color
    val opacity: Float

    init {
        when (state) {
            DayStatus.Missed -> {
                mixedColor = palette.blend(0.09f)
                tintColor = palette.cream
                opacity = 0.7f
            }

            DayStatus.Today -> {
                // Today's fill is lifted further toward cream on a dark palette (11%) than on a
                // light one (2%). Every status other than Missed and Today gets a tint with zero
                // opacity.
                mixedColor = palette.blend(if (palette.isDark) 0.11f else 0.02f)
                tintColor = palette.accent
                opacity = 1f
            }

            else -> {
                mixedColor = palette.blend(0.045f)
                tintColor = palette.subtle
                opacity = 0f
            }
        }
    }

    val borderColor: Color = lerp(mixedColor, palette.brown, 0.35f)
}
