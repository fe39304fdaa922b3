/*
 * Springs the value to 1 with damping 0.85 and stiffness 80 and returns the animation result;
 * physics, not a fixed duration, sets its length.
 */
package advent.calendar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

suspend fun PortalScaleUpSpring(
    scale: Animatable<Float, AnimationVector1D>
) = scale.animateTo(
    1f,
    spring(dampingRatio = 0.85f, stiffness = 80f)
)
