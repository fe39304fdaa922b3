package logging

import app.screen.Logger

/**
 * The loggers that debug traces (install attribution, QA runs) are written to; each trace goes to
 * every logger in [loggers]. The app's Logger is always one of them.
 */
object DebugLogManager {

    /** Receives one debug trace line under its tag. */
    fun interface DebugLogger {
        fun log(tag: String, message: String)
    }

    val loggers: List<DebugLogger> = listOf(DebugLogger { tag, message -> Logger.log(tag, message) })
}
