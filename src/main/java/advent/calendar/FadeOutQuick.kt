/*
 * Suspends while the value goes to 0 over 200 ms with ease-in-out easing, quicker than
 * FadeOutTween's 350 ms ease-out.
 */
package advent.calendar

import androidx.compose.animation.core.EaseInOut as easeInOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun FadeOutQuick(
    fade: Animatable<Float, AnimationVector1D>
) {
    fade.animateTo(
        0f,
        tween(200, easing = easeInOut)
    )
}
