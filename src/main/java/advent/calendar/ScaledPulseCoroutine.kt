/*
 * Animates pulse to 1 with ease-out over a length the caller chooses.
 */
package advent.calendar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.EaseOut

// duration is given in seconds
internal suspend fun ScaledPulseCoroutine(
    pulse: Animatable<Float, AnimationVector1D>,
    duration: Double,
) {
    // Seconds are converted to milliseconds and truncated, e.g. 0.75 gives 750 and 0.0004 gives 0.
    pulse.animateTo(1f, animationSpec = tween(durationMillis = (duration * 1000).toInt(), easing = EaseOut))
}
