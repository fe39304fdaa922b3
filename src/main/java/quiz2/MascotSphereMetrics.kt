/*
 * Holds eight Dp measurements as one immutable value with a shared DEFAULT set; variants can be
 * made with the data class copy, and equal sets compare equal.
 */
package quiz2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class MascotSphereMetrics(
    val diameter: Dp,
    val depth: Dp,
    val mascotHeight: Dp,
    val sink: Dp,
    val nudge: Dp,
    val swayRoom: Dp,
    val rim: Dp,
    val rimDepth: Dp,
) {
    companion object {
        /**
         * nudge is the only negative default.
         */
        val DEFAULT: MascotSphereMetrics = MascotSphereMetrics(
            diameter = 66.dp,
            depth = 3.dp,
            mascotHeight = 114.dp,
            sink = 30.dp,
            nudge = (-2).dp,
            swayRoom = 46.dp,
            rim = 4.dp,
            rimDepth = 4.dp,
        )
    }
}
