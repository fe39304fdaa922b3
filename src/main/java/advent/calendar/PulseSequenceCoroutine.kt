/*
 * After a 1200 ms pause, fades fade to 1 over 2600 ms while pulse rises to 1.9 and then falls to
 * 0, taking 1550 ms in all.
 */
package advent.calendar

import androidx.compose.animation.core.EaseIn as easeIn
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.PulseSequenceCoroutine(
    pulse: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
) {
    delay(1200)
    // Launched, not awaited, so fade runs alongside both pulse steps and keeps going about 1050 ms
    // after this function returns.
    launch { fade.animateTo(1f, animationSpec = tween(durationMillis = 2600, easing = CubicBezierEasing(0.30f, 0.00f, 0.20f, 1.00f))) }
    pulse.animateTo(1.9f, animationSpec = tween(durationMillis = 650, easing = easeIn))
    pulse.animateTo(0f, animationSpec = tween(durationMillis = 900, easing = CubicBezierEasing(0.1f, 0.55f, 0.3f, 1f)))
}
