/*
 * Waits 1.5 seconds, then clears the pending page unless a different page replaced it meanwhile.
 */
package app.lesson

import kotlinx.coroutines.delay
import paging.PendingPage
import runtime.MutableStateHolder

suspend fun clearDelayCoroutine(
    pendingPage: PendingPage,
    cardContainerSize: MutableStateHolder,
) {
    delay(1500)
    if (getPagerState(cardContainerSize) == pendingPage) {
        setPagerState(cardContainerSize, null)
    }
}
