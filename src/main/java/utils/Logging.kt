package utils

import app.screen.Logger

/** Writes a debug line under [tag] to the app's log. */
fun logDebug(tag: String, message: String?) = Logger.debug(tag, message)
