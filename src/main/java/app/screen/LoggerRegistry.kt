package app.screen

/** One place that log lines go to. */
interface LogSink {
    fun log(tag: String, message: String)

    fun write(tag: String, message: String) = log(tag, message)
}

/**
 * The log sinks that diagnostic lines are written to; by default the app's log ([Logger]). Others
 * (a debug screen's buffer, for instance) can be added with [register].
 */
object LoggerRegistry {

    private val sinks = mutableListOf<LogSink>(object : LogSink {
        override fun log(tag: String, message: String) = Logger.log(tag, message)
    })

    val loggers: List<LogSink>
        get() = synchronized(sinks) { sinks.toList() }

    @JvmStatic
    fun loggers(): List<LogSink> = loggers

    @JvmStatic
    fun register(sink: LogSink) {
        synchronized(sinks) { sinks.add(sink) }
    }
}
