package app.feed

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring

/**
 * Springs described by two multipliers: [create]'s damping multiplier is the damping ratio (below 1
 * bounces), and its stiffness multiplier places the stiffness between Spring.StiffnessVeryLow (0)
 * and Spring.StiffnessHigh (1), so 0 still gives a valid, slow spring.
 */
object SpringSpecs {
    fun <T> create(
        dampingForceMultiplier: Double,
        stiffnessMultiplier: Double,
        visibilityThreshold: T? = null,
    ): SpringSpec<T> = spring(
        dampingRatio = dampingForceMultiplier.toFloat(),
        stiffness = Spring.StiffnessVeryLow +
            (Spring.StiffnessHigh - Spring.StiffnessVeryLow) * stiffnessMultiplier.toFloat().coerceIn(0f, 1f),
        visibilityThreshold = visibilityThreshold,
    )
}
