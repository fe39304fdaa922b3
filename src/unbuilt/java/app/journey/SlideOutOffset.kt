package app.journey

import i3.Density
import i3.dp
import y.Animatable
import y.j0_2
import y.tween

suspend fun slideOutOffset(
    shareTarget: Animatable<Float, *>,
    dragOffsetX: Float,
    density: Density,
) {
    // Ends 80 dp past the drag, leftward: drag 100 px at density 2 gives -(100+160) = -260.
    val endX = -(dragOffsetX + with(density) { 80.dp.toPx() })
    shareTarget.animateTo(
        targetValue = endX,
        animationSpec = tween(
            durationMillis = 320,
            easing = j0_2.m()
        )
    )
}
