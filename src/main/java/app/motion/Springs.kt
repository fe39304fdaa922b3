package app.motion

import androidx.compose.animation.core.Spring

/** Spring settings shared by the game animations. */
object Springs {

    /**
     * A spring stiffness from a [fraction] between 0 and 1 of the way from Compose's very low to
     * its high stiffness, on a logarithmic scale (0.38 gives about 376, between low and medium
     * low); values outside 0..1 are clamped.
     */
    fun stiffness(fraction: Float): Float {
        val low = Spring.StiffnessVeryLow
        val high = Spring.StiffnessHigh
        return low * Math.pow((high / low).toDouble(), fraction.coerceIn(0f, 1f).toDouble()).toFloat()
    }
}
