package app.screen

import kotlin.coroutines.cancellation.CancellationException

/** Checks on Results built with runCatching inside coroutines. */
object ResultChecks {
    /**
     * [result] unchanged, unless it failed because its coroutine was cancelled: that cancellation
     * is thrown again, so runCatching doesn't turn it into an ordinary failure.
     */
    fun <T> checked(result: Result<T>): Result<T> {
        val error = result.exceptionOrNull()
        if (error is CancellationException) throw error
        return result
    }
}
