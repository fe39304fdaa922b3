package app.journey

import y.Animatable
import y.j0_2
import y.tween

suspend fun slideInFixed(
    shareTarget: Animatable<Float, *>,
) {
    // Raw pixels, not dp, so the resting offset varies with screen density.
    val endX = -22f
    shareTarget.animateTo(
        targetValue = endX,
        animationSpec = tween(
            durationMillis = 320,
            easing = j0_2.m()
        )
    )
}
