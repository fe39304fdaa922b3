package advent.calendar

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** Reads values that the calendar's effects pass around packed into a Long. */
object PackedValues {
    /** The ARGB int of a Compose colour passed as its packed value (Color.value). */
    @JvmStatic
    fun argb(packed: Long): Int = Color(packed.toULong()).toArgb()

    /** An offset packed with x in the high 32 bits and y in the low 32 bits. */
    @JvmStatic
    fun offset(packed: Long): Offset =
        Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))
}
