/*
 * Drives two animatables together: the opening and closing phases launch burstPulse in a child of
 * the receiver scope while pulse animates in the caller, so both run at once, and the middle loop
 * animates burstPulse alone.
 */
package advent.calendar

import androidx.compose.animation.core.EaseInOut as easeInOut
import androidx.compose.animation.core.EaseOut as easeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Swings burstPulse between two levels until the duration (in seconds) is nearly used up, then settles both pulses.
internal suspend fun CoroutineScope.OscillatingPulseLoop(pulse: Animatable<Float, AnimationVector1D>, duration: Double, burstPulse: Animatable<Float, AnimationVector1D>) {
    launch {
        burstPulse.animateTo(targetValue = 0.42f, animationSpec = tween(durationMillis = 500, easing = easeOut))
    }
    pulse.animateTo(targetValue = 1.35f, animationSpec = tween(durationMillis = 500, easing = easeOut))

    // Starts at 0.5 because the opening 500 ms phase has already used half a second.
    var elapsed = 0.5
    var flip = false
    val cycleDur = 0.6

    // Stops before a cycle would overrun duration; e.g. duration 2.0 runs cycles at elapsed 0.5
    // and 1.1, then 1.7 + 0.6 exceeds 2.0, so the loop ends. A duration below 1.1 skips the loop
    // entirely.
    while (elapsed + cycleDur < duration) {
        val target = if (flip) { 0.42f } else { 0.26f }
        burstPulse.animateTo(targetValue = target, animationSpec = tween(durationMillis = 600, easing = easeInOut))

        elapsed += cycleDur
        flip = !flip
    }

    // Launched on the receiver scope and not awaited, so burstPulse may still be settling when
    // this function returns.
    launch {
        burstPulse.animateTo(targetValue = 0f, animationSpec = tween(durationMillis = 1400, easing = easeInOut))
    }
    pulse.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 1400, easing = easeInOut))
}
