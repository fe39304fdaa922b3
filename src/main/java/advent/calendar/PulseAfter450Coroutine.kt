/*
 * Waits 450 ms, then animates pulse to 1 over 300 ms with ease-out, finishing about 750 ms after
 * the call starts.
 */
package advent.calendar

import androidx.compose.animation.core.EaseOut as easeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal suspend fun PulseAfter450Coroutine(pulse: Animatable<Float, AnimationVector1D>) {
    delay(450)
    pulse.animateTo(1f, animationSpec = tween(durationMillis = 300, easing = easeOut))
}
