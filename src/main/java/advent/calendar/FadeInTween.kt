/*
 * Suspends the caller while the given value moves from its current value to 1 over 150 ms with
 * ease-in-out easing.
 */
package advent.calendar

import androidx.compose.animation.core.EaseInOut as easeInOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun FadeInTween(
    fade: Animatable<Float, AnimationVector1D>
) {
    fade.animateTo(
        1f,
        tween(150, easing = easeInOut)
    )
}
