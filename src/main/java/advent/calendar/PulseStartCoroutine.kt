/*
 * When the sky is open, waits 550 ms and then springs the pulse to 1 with damping 0.88 and
 * stiffness 80; otherwise it leaves the pulse untouched.
 */
package advent.calendar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun pulseStart(pulse: Animatable<Float, AnimationVector1D>, skyOpen: MutableState<Boolean>) {
    val isOpen = isSkyOpen(skyOpen)
    if (!isOpen) {
        return
    }
    delay(550L)
    pulse.animateTo(
        1.0f,
        spring(
            0.88f,
            80.0f
        )
    )
}
