package analytics

/**
 * One analytics destination (an SDK or the log) that Analytics hands every event and property
 * change to. Each handler sends them on in its own SDK's form.
 */
interface AnalyticsHandler {
    /** An event with its params; null values are the caller's "no value". */
    fun onEvent(action: String, params: Map<String, Any?>)

    /** Properties of the user, kept by the SDK across sessions. */
    fun onUserProperties(properties: Map<String, Any?>)

    /** Properties sent along with every later event. */
    fun onEventProperties(properties: Map<String, Any?>)

    /** Properties set both on the user and on later events. */
    fun onProperties(properties: Map<String, Any?>)

    /** Drops the given event properties so later events no longer carry them. */
    fun onRemoveProperties(keys: List<String>)

    /** Clears the given user properties. */
    fun onUnsetProperties(keys: List<String>)

    /** Forgets the user and every property set so far. */
    fun onReset()

    /** Sends what is queued now. */
    fun flush()
}
