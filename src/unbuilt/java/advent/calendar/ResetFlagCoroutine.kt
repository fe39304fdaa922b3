package advent.calendar

import a1.q1_2

internal suspend fun ResetFlagCoroutine(snapPulse: Boolean, burstFlag: q1_2<Boolean>) {
    // When snapPulse is false, the flag is left untouched.
    if (snapPulse) {
        burstFlag.setBurstFlag(true)
    }
}
