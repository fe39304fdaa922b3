/*
 * Shakes the given offset left and right with shrinking swings over 360 ms before returning it to
 * rest; a trigger of 0 does nothing.
 */
package advent.calendar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes

internal class WobbleAnimation(
    private val trigger: Int,
    private val offset: Animatable<Float, *>,
) {
    suspend operator fun invoke() {
        if (trigger == 0) return
        offset.snapTo(0f)
        offset.animateTo(0f, keyframes {
            durationMillis = 360
            (-5f) at 60
            5f at 140
            (-3f) at 220
            2f at 290
            0f at 360
        })
    }
}
