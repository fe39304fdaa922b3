/*
 * Runs a per-frame timer for the pending day and publishes the elapsed seconds to the tile state
 * as a ProgressCurve on each frame. onThreshold fires at 0.15 s and onFinished at 2.8 s, after
 * which the tile state is cleared. With no pending day, the state is cleared at once.
 */
package advent.calendar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

private fun elapsedSeconds(start: Long, now: Long) = (now - start) / 1e9

internal suspend fun pollProgress(
    state: ScreenState,
    onThreshold: Function1<Int, Unit>,
    onFinished: Function1<Int, Unit>,
    tileState: MutableState<ProgressCurve?>,
) {
    val id = state.pendingDay() ?: run {
        setTileState(tileState, null)
        return@pollProgress
    }
    val start = withFrameNanos { it }
    // Makes onThreshold fire once instead of on every later frame.
    var posWriteDone = false
    while (true) {
        val now = withFrameNanos { elapsedSeconds(start, it) }
        setTileState(tileState, ProgressCurve(now))

        if (!posWriteDone && now >= 0.15) {
            onThreshold.invoke(id)
            posWriteDone = true
        }

        if (now >= 2.8) {
            onFinished.invoke(id)
            setTileState(tileState, null)
            break
        }
    }
}
