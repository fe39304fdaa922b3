package analytics

import tracking.Tracker

/**
 * Hands Analytics' events and properties to the product-analytics [tracker]: events are tracked
 * with their params, event properties become super properties (sent along with every later
 * event), user properties become the user's people properties.
 */
class TrackerHandler(private val tracker: Tracker) : AnalyticsHandler {

    override fun onEvent(action: String, params: Map<String, Any?>) = tracker.track(action, params)

    override fun onUserProperties(properties: Map<String, Any?>) = tracker.setPeopleProperties(properties)

    override fun onEventProperties(properties: Map<String, Any?>) = tracker.registerSuperProperties(properties)

    override fun onProperties(properties: Map<String, Any?>) {
        onUserProperties(properties)
        onEventProperties(properties)
    }

    override fun onRemoveProperties(keys: List<String>) = keys.forEach { tracker.unregisterSuperProperty(it) }

    override fun onUnsetProperties(keys: List<String>) = keys.forEach { tracker.unsetPeopleProperty(it) }

    override fun onReset() = tracker.reset()

    override fun flush() = tracker.flush()
}
