/*
 * Animates pulse from its current value to 1 over 1400 ms with ease-in-out, returning only once
 * the animation completes.
 */
package advent.calendar

import androidx.compose.animation.core.EaseInOut as easeInOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun HoldPulse1400Coroutine(pulse: Animatable<Float, AnimationVector1D>) {
    pulse.animateTo(1f, animationSpec = tween(durationMillis = 1400, easing = easeInOut))
}
