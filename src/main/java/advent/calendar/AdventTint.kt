package advent.calendar

import androidx.compose.ui.geometry.Offset

class AdventTint(
    val alpha: Float,
    val offset: Offset
) {
    companion object {
        /**
         * Fully opaque with no shift.
         */
        val Default = AdventTint(alpha = 1f, offset = Offset.Zero)
    }
}
