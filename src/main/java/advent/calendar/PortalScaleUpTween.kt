/*
 * Eases the value out to 1 over a fixed 600 ms and returns the animation result, the timed
 * counterpart of PortalScaleUpSpring.
 */
package advent.calendar

import androidx.compose.animation.core.EaseOut as easeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun PortalScaleUpTween(
    scale: Animatable<Float, AnimationVector1D>
) = scale.animateTo(
    1f,
    tween(600, easing = easeOut)
)
