/*
 * Animates pulse from its current value to 1 over 9000 ms with ease-out, suspending the caller for
 * the full nine seconds.
 */
package advent.calendar

import androidx.compose.animation.core.EaseOut as easeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun SlowPulse9000Coroutine(pulse: Animatable<Float, AnimationVector1D>) {
    pulse.animateTo(1f, animationSpec = tween(durationMillis = 9000, easing = easeOut))
}
