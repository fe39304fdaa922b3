package utils

import app.screen.Logger

/** Writes a debug line under [tag] to the app's log. */
fun logDebug(tag: String, message: String?) = Logger.debug(tag, message)

/** Logs the failure of this result, if any, and hands the result on. */
fun <T> Result<T>.logFailure(): Result<T> = Logger.logFailure(this)

@JvmName("logFailureOf")
fun <T> logFailure(result: Result<T>): Result<T> = Logger.logFailure(result)

/** Writes a debug line under [tag] to the app's log. */
fun logd(tag: String, message: String?) = Logger.debug(tag, message)

/** Writes [throwable] with its stack trace to the app's error log. */
fun loge(throwable: Throwable) = Logger.logException(throwable)

/** Writes [message] (its text) under [tag] to the app's log. */
fun log(tag: String, message: Any?) = Logger.log(tag, message?.toString())

/** Logs the failure of this result, if any, and hands the result on. */
fun <T> Result<T>.logResult(): Result<T> = Logger.logResult(this)
