package advent.calendar

import androidx.compose.runtime.MutableState

// Accessors of the calendar's flag states, as the coroutines that set and read them call them.

/** Raises or lowers the burst flag. */
internal fun MutableState<Boolean>.setBurstFlag(value: Boolean) {
    this.value = value
}

/** Whether the sky is open. */
internal fun isSkyOpen(skyOpen: MutableState<Boolean>): Boolean = skyOpen.value
