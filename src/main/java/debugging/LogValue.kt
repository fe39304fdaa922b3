package debugging

import app.screen.Logger

/** Writes "[label]: describe(value)" to the debug log and returns [value] unchanged. */
fun <T> logValue(value: T, label: String, describe: (T) -> Any? = { it }): T {
    Logger.debug(label, describe(value).toString())
    return value
}
