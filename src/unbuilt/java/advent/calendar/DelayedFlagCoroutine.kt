package advent.calendar

import a1.q1_2
import kotlinx.coroutines.delay

internal suspend fun DelayedFlagCoroutine(burstFlag: q1_2<Boolean>) {
    // Cancelling the caller during this wait leaves the flag unset.
    delay(3000)
    burstFlag.setBurstFlag(true)
}
