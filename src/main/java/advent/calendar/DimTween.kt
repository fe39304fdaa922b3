/*
 * Suspends the caller while the given value eases out to 0.4 over 350 ms, starting from its
 * current value.
 */
package advent.calendar

import androidx.compose.animation.core.EaseOut as easeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun DimTween(
    dim: Animatable<Float, AnimationVector1D>
) {
    dim.animateTo(
        0.4f,
        tween(350, easing = easeOut)
    )
}
