package app.journey

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.geometry.Offset

/**
 * Handles one gesture only: after the first down it returns without tracking moves.
 */
internal class CollectAndReport(
    private val animatedFloat: MutableState<Offset>,
) {
    // Waits for the first pointer-down, even one already consumed, and stores it in the state.
    suspend operator fun AwaitPointerEventScope.invoke() {
        val down = awaitFirstDown(requireUnconsumed = false)
        animatedFloat.storeDownPosition(down.position)
    }
}
