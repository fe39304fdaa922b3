package app.screen

import android.util.Log

/**
 * The app's log: every call goes to Android's log under the given tag ("Vocabulary" when none is
 * given); failures are written with their stack trace.
 */
object Logger {
    private const val DEFAULT_TAG = "Vocabulary"

    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    @JvmStatic
    fun log(message: Any?) {
        if (message is Throwable) logException(message) else Log.i(DEFAULT_TAG, message.toString())
    }

    @JvmStatic
    fun log(tag: String, message: String?, throwable: Throwable?) {
        Log.i(tag, message.orEmpty(), throwable)
    }

    @JvmStatic
    fun debug(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    @JvmStatic
    fun logDebug(tag: String, message: String?) = debug(tag, message)

    @JvmStatic
    fun d(message: String?) = debug(DEFAULT_TAG, message)

    @JvmStatic
    fun d(tag: String, message: String?) = debug(tag, message)

    /** Logs a failure that the caller handled, with its stack trace. */
    @JvmStatic
    fun d(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun b(tag: String, message: String?) = debug(tag, message)

    @JvmStatic
    fun info(tag: String, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    @JvmStatic
    fun error(tag: String, message: String?) {
        Log.e(tag, message.orEmpty())
    }

    @JvmStatic
    fun error(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e(DEFAULT_TAG, throwable.message.orEmpty(), throwable)
    }

    @JvmStatic
    fun logError(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun recordError(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun recordException(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun e(throwable: Throwable) = logException(throwable)

    /** Logs a failure with the values that describe where it happened. */
    @JvmStatic
    fun report(throwable: Throwable, extras: Map<String, Any?>) {
        Log.e(DEFAULT_TAG, "${throwable.message.orEmpty()} $extras", throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable, extras: Map<String, Any?>) = report(throwable, extras)

    @JvmStatic
    fun threadName(): String = Thread.currentThread().name

    /** Logs the failure of [result], if any, and hands the result on. */
    @JvmStatic
    fun <T> logResult(result: Result<T>): Result<T> {
        result.exceptionOrNull()?.let { logException(it) }
        return result
    }

    @JvmStatic
    fun <T> logFailure(result: Result<T>): Result<T> = logResult(result)
}
