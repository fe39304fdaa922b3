/*
 * Springs the receiver's value to 360 with a low-stiffness, non-bouncy spring, suspending until it
 * settles or is cancelled.
 */
package app.ui.toon

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec

private suspend fun Animatable<Float, AnimationVector1D>.AnimateFullTurnSuspend() {
    animateTo(
        targetValue = 360f,
        animationSpec = SpringSpec(stiffness = 50f)
    )
}
