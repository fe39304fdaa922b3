/*
 * Animates the share target to a fixed -22 over 320 ms with FastOutSlowInEasing, suspending until
 * it arrives.
 */
package app.journey

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun slideInFixed(
    shareTarget: Animatable<Float, *>,
) {
    // A raw value, not scaled by density.
    val endX = -22f
    shareTarget.animateTo(
        targetValue = endX,
        animationSpec = tween(
            durationMillis = 320,
            easing = FastOutSlowInEasing
        )
    )
}
