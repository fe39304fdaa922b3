/*
 * Suspends while the value eases out to 0 over 350 ms, the same timing as DimTween but ending at
 * zero rather than 0.4.
 */
package advent.calendar

import androidx.compose.animation.core.EaseOut as easeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun FadeOutTween(
    fade: Animatable<Float, AnimationVector1D>
) {
    fade.animateTo(
        0f,
        tween(350, easing = easeOut)
    )
}
