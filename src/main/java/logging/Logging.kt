package logging

import app.screen.Logger

/** Reports the throwable through the app's Logger. */
fun Throwable.logException() = Logger.logException(this)
