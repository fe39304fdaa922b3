package tracking

import analytics.AnalyticsHandler
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import events.EventLogger

/**
 * Hands Analytics' events to Facebook App Events through [logger]. Facebook takes event and
 * parameter names of up to 40 letters, digits, spaces, '_' and '-', so names are turned into that
 * form; event properties are kept here and sent along with every later event.
 */
class FacebookTracker(private val logger: AppEventsLogger) : AnalyticsHandler {

    private val eventProperties = LinkedHashMap<String, Any?>()

    override fun onEvent(action: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        (eventProperties + params).forEach { (key, value) ->
            when (value) {
                null -> Unit
                is Int -> bundle.putInt(name(key), value)
                is Long -> bundle.putLong(name(key), value)
                is Double -> bundle.putDouble(name(key), value)
                is Float -> bundle.putDouble(name(key), value.toDouble())
                else -> bundle.putString(name(key), value.toString().take(MAX_VALUE))
            }
        }
        logger.logEvent(name(action), bundle)
    }

    /** App Events keeps no user properties of its own; they go along with later events. */
    override fun onUserProperties(properties: Map<String, Any?>) = onEventProperties(properties)

    override fun onEventProperties(properties: Map<String, Any?>) {
        eventProperties.putAll(properties)
    }

    override fun onProperties(properties: Map<String, Any?>) = onEventProperties(properties)

    override fun onRemoveProperties(keys: List<String>) {
        keys.forEach { eventProperties.remove(it) }
    }

    override fun onUnsetProperties(keys: List<String>) = onRemoveProperties(keys)

    override fun onReset() {
        eventProperties.clear()
        EventLogger.reset()
    }

    override fun flush() = logger.flush()

    private fun name(raw: String): String {
        val cleaned = raw.trim().replace(Regex("[^A-Za-z0-9 _-]+"), "_")
        return cleaned.padEnd(2, '_').take(MAX_NAME)
    }

    private companion object {
        const val MAX_NAME = 40
        const val MAX_VALUE = 100
    }
}
