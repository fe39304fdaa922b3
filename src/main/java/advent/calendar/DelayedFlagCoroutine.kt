/*
 * Waits three seconds, then calls setBurstFlag(true) on burstFlag.
 */
package advent.calendar

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun DelayedFlagCoroutine(burstFlag: MutableState<Boolean>) {
    delay(3000)
    burstFlag.setBurstFlag(true)
}
