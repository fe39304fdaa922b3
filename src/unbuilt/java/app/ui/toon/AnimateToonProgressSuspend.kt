package app.ui.toon

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import app.ui.toon.model.ToonState

// Turns to the angle matching the share of completed steps.
private suspend fun Animatable<Float, AnimationVector1D>.AnimateToonProgressSuspend(
    state: ToonState
) {
    // For example, 3 of 4 completed gives (3 * 360) / 4 = 270f. A total of zero gives a non-finite
    // target.
    animateTo(
        targetValue = (state.completed * 360).toFloat() / state.total,
        animationSpec = SpringSpec(stiffness = 50f)
    )
}
