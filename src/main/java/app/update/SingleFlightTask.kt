package app.update

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Runs [block] on [scope] at most once at a time: while a run is in flight, [trigger] and
 * [await] join it instead of starting another; once it has finished, the next call starts a new
 * run.
 */
class SingleFlightTask(
    private val scope: CoroutineScope,
    private val block: suspend () -> Result<Unit>,
) {
    private var running: Deferred<Result<Unit>>? = null

    private fun current(): Deferred<Result<Unit>> = synchronized(this) {
        running?.takeIf { it.isActive } ?: scope.async { block() }.also { running = it }
    }

    /** Starts a run unless one is already in flight. */
    fun trigger() {
        current()
    }

    /** The result of the run in flight, or of a new run when none is. */
    suspend fun await(): Result<Unit> = current().await()
}
