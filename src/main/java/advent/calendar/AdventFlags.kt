package advent.calendar

import androidx.compose.runtime.MutableState

// Accessors of the calendar's flag states, as the coroutines that set and read them call them.

/** Raises or lowers the burst flag. */
internal fun MutableState<Boolean>.setBurstFlag(value: Boolean) {
    this.value = value
}

/** Whether the sky is open. */
internal fun isSkyOpen(skyOpen: MutableState<Boolean>): Boolean = skyOpen.value

/** Expands the board's start sequence. */
internal fun writeExpandedFlag(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}

/** Hides the start sequence's overlay. */
internal fun writeHiddenFlag(hidden: MutableState<Boolean>, value: Boolean) {
    hidden.value = value
}

/** Shows or hides the start sequence's highlight. */
internal fun writeVisibleFlag(visible: MutableState<Boolean>, value: Boolean) {
    visible.value = value
}

/** The opening door's progress curve, or null when no door is opening. */
internal fun setTileState(tileState: MutableState<ProgressCurve?>, curve: ProgressCurve?) {
    tileState.value = curve
}
