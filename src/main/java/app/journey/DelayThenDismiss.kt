/*
 * Suspends for 200 milliseconds, then fires a medium haptic tap.
 */
package app.journey

import app.device.Haptics
import kotlinx.coroutines.delay

internal suspend fun delayThenDismiss(haptics: Haptics) {
    delay(200L)
    haptics.tapMedium()
}
