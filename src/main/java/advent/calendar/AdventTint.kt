package advent.calendar

import androidx.compose.ui.geometry.Offset

class AdventTint(
    val alpha: Float,
    val offset: Offset
) {
    /** The portal's zoom: PortalTransform builds each tint from its scale and offset. */
    val scale: Float
        get() = alpha

    /** Where the tint moves what it draws: its offset. */
    val boundsPoint: Offset
        get() = offset

    companion object {
        /**
         * Fully opaque with no shift.
         */
        val Default = AdventTint(alpha = 1f, offset = Offset.Zero)
    }
}
