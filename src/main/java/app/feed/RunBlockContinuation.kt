package app.feed

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that calls [block] once.
 */
internal fun RunBlockContinuation(block: () -> Unit): suspend CoroutineScope.() -> Unit = {
    block()
}
