package advent.calendar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** Reads values that the calendar's effects pass around packed into a Long. */
object PackedValues {
    /** The ARGB int of a Compose colour passed as its packed value (Color.value). */
    @JvmStatic
    fun argb(packed: Long): Int = Color(packed.toULong()).toArgb()
}
