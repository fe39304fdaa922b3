/*
 * Slides the share target to a negative position one drag offset plus 80 dp from zero, over 320 ms
 * with FastOutSlowInEasing.
 */
package app.journey

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun slideOutOffset(
    shareTarget: Animatable<Float, *>,
    dragOffsetX: Float,
    density: Density,
) {
    // Example: dragOffsetX 100 at density 2.0 gives -(100 + 160) = -260 px.
    val endX = -(dragOffsetX + with(density) { 80.dp.toPx() })
    shareTarget.animateTo(
        targetValue = endX,
        animationSpec = tween(
            durationMillis = 320,
            easing = FastOutSlowInEasing
        )
    )
}
