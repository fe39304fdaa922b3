package util

import app.screen.Logger
import java.io.File

/** Creates this directory and its parents when missing, and returns it. */
fun File.ensureDirectory(): File {
    if (!isDirectory) mkdirs()
    return this
}

/** Hands the failure to the app's error log. */
fun Throwable.report() {
    Logger.logException(this)
}

/** Hands this result's failure, if any, to the app's error log, and returns the result unchanged. */
fun <T> Result<T>.reportFailure(): Result<T> = onFailure { it.report() }
