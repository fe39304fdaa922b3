/*
 * Animates pulse from its current value down to 0 over 1100 ms with ease-out, suspending until the
 * animation finishes.
 */
package advent.calendar

import androidx.compose.animation.core.EaseOut as easeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun FadeOutPulse1100Coroutine(pulse: Animatable<Float, AnimationVector1D>) {
    pulse.animateTo(0f, animationSpec = tween(durationMillis = 1100, easing = easeOut))
}
