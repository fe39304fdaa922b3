package app.journey

import i3.Density
import i3.dp
import y.Animatable
import y.j0_2
import y.tween

suspend fun slideInOffset(
    shareTarget: Animatable<Float, *>,
    density: Density,
) {
    // Target is 70 dp in pixels; at density 2 that is 140 px.
    val endX = with(density) { 70.dp.toPx() }
    shareTarget.animateTo(
        targetValue = endX,
        animationSpec = tween(
            durationMillis = 320,
            easing = j0_2.m()
        )
    )
}
