/*
 * After the first frame, sets the expanded flag; with no reveal target it sets hidden and stops.
 * Otherwise visible turns on after 500 ms, hidden after 1525 ms more, and visible turns off after
 * ratio seconds.
 */
package advent.calendar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.delay

internal suspend fun startSequence(
    state: ScreenState,
    expandedFlag: MutableState<Boolean>,
    hiddenFlag: MutableState<Boolean>,
    visibleFlag: MutableState<Boolean>,
) {
    // Wait for the first frame before starting.
    withFrameNanos { }
    writeExpandedFlag(expandedFlag, true)
    if (state.revealTarget() == null) {
        writeHiddenFlag(hiddenFlag, true)
        return
    }
    delay(500L)
    writeVisibleFlag(visibleFlag, true)
    delay(1525L)
    writeHiddenFlag(hiddenFlag, true)
    delay((RatioConstants.INSTANCE.ratio * 1000).toLong())
    writeVisibleFlag(visibleFlag, false)
}
