package bk

/** The outcome of a manager call: the value it got, or the error that stopped it. */
sealed class ManagerResult<out T> {
    data class Success<out T>(val value: T) : ManagerResult<T>()
    data class Failure(val error: Throwable) : ManagerResult<Nothing>()
}
