package app.journey

import a1.q1_2
import b0.awaitFirstDown
import g2.AwaitPointerEventScope

/**
 * Handles one gesture only: after the first down it returns without tracking moves.
 */
internal class CollectAndReport(
    private val animatedFloat: q1_2,
) {
    // Waits for the first pointer-down, even one already consumed, and stores it in the state.
    suspend operator fun AwaitPointerEventScope.invoke() {
        val down = awaitFirstDown(requireUnconsumed = false)
        animatedFloat.storeDownPosition(down.h())
    }
}
