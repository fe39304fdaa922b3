/*
 * Each AnalyticsHandler call becomes one Logger.debug line under the "Analytics" tag; the class
 * keeps no state, so reset and flush change nothing here.
 */
package analytics

import app.screen.Logger

/** Writes every event and property change Analytics hands it to the app's log. */
class LogHandler : AnalyticsHandler {

    /**
     * An event without params logs as its bare name; otherwise the map's text follows, e.g. "Open
     * {Screen=Home}".
     */
    override fun onEvent(action: String, params: Map<String, Any?>) =
        Logger.debug(TAG, if (params.isEmpty()) action else "$action $params")

    override fun onUserProperties(properties: Map<String, Any?>) = Logger.debug(TAG, "User properties $properties")

    override fun onEventProperties(properties: Map<String, Any?>) = Logger.debug(TAG, "Event properties $properties")

    override fun onProperties(properties: Map<String, Any?>) = Logger.debug(TAG, "Properties $properties")

    override fun onRemoveProperties(keys: List<String>) = Logger.debug(TAG, "Removed event properties $keys")

    override fun onUnsetProperties(keys: List<String>) = Logger.debug(TAG, "Unset user properties $keys")

    override fun onReset() = Logger.debug(TAG, "Reset")

    /**
     * Nothing is queued here, so flush only logs.
     */
    override fun flush() = Logger.debug(TAG, "Flush")

    private companion object {
        const val TAG = "Analytics"
    }
}
