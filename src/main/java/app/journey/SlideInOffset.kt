/*
 * Slides the share target to 70 dp, converted to pixels for the given density, over 320 ms with
 * FastOutSlowInEasing, suspending until done.
 */
package app.journey

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun slideInOffset(
    shareTarget: Animatable<Float, *>,
    density: Density,
) {
    // At density 2.0 this target comes out as 140 px.
    val endX = with(density) { 70.dp.toPx() }
    shareTarget.animateTo(
        targetValue = endX,
        animationSpec = tween(
            durationMillis = 320,
            easing = FastOutSlowInEasing
        )
    )
}
