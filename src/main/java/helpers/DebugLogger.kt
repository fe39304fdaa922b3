package helpers

import logging.DebugLogManager

/** Writes a debug trace line (any value, as text) to every logger of DebugLogManager. */
object DebugLogger {
    fun log(tag: String, message: Any?) {
        val text = message.toString()
        DebugLogManager.loggers.forEach { it.log(tag, text) }
    }
}

/**
 * The text made safe for a log line: line breaks and other control characters become spaces,
 * and text longer than [maxLength] is cut with an ellipsis.
 */
fun String.sanitize(maxLength: Int = 200): String {
    val flat = map { if (it.isISOControl()) ' ' else it }.joinToString("")
    return if (flat.length > maxLength) flat.take(maxLength) + "…" else flat
}
