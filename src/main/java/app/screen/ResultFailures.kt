package app.screen

/** Logs this result's failure, if it is one, and returns the result unchanged for the caller. */
fun <T> Result<T>.handleFailure(): Result<T> = onFailure { Logger.logException(it) }
