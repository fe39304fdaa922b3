/*
 * Calls setBurstFlag(true) on burstFlag only when snapPulse is true; otherwise it does nothing.
 */
package advent.calendar

import androidx.compose.runtime.MutableState

internal suspend fun ResetFlagCoroutine(snapPulse: Boolean, burstFlag: MutableState<Boolean>) {
    if (snapPulse) {
        burstFlag.setBurstFlag(true)
    }
}
