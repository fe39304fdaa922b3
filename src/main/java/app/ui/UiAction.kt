package app.ui

/**
 * A one-off outcome that a view model puts into its screen state for the screen to act on once,
 * e.g. "purchases restored". Each action is a new object (no value equality), so an effect keyed on
 * it runs again for a repeated outcome.
 */
class UiAction(private val event: Any?) {
    /** The outcome this action carries. */
    fun content(): Any? = event
}
