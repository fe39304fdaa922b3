/*
 * Waits 150 ms, then animates pulse to 1 over 800 ms with ease-in-out, so the whole call takes
 * about 950 ms.
 */
package advent.calendar

import androidx.compose.animation.core.EaseInOut as easeInOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal suspend fun PulseAfter150Coroutine(pulse: Animatable<Float, AnimationVector1D>) {
    delay(150)
    pulse.animateTo(1f, animationSpec = tween(durationMillis = 800, easing = easeInOut))
}
