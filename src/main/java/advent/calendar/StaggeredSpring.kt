/*
 * Springs the value to 1 after a delay that grows with index, so calls made together with indexes
 * 0, 1 and 2 start 50 ms apart.
 */
package advent.calendar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun StaggeredSpring(
    index: Int,
    scale: Animatable<Float, AnimationVector1D>,
    revealed: MutableState<Boolean>
) {
    if (!revealed.value) return
    // Index 3 waits 150 ms, and index 0 does not wait at all.
    delay(index * 50L)
    scale.animateTo(
        1f,
        spring(dampingRatio = 0.8f, stiffness = 110f)
    )
}
