package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Hands Analytics' events and user properties to Firebase Analytics. Firebase takes names of
 * letters, digits and underscores only (events and params up to 40 characters, user properties
 * up to 24, property values up to 36), so names are turned into that form; event properties
 * are kept here and sent along with every later event.
 */
class FirebaseAnalyticsHandler(private val firebase: FirebaseAnalytics) : AnalyticsHandler {

    private val eventProperties = LinkedHashMap<String, Any?>()

    override fun onEvent(action: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        (eventProperties + params).forEach { (key, value) -> bundle.put(name(key, MAX_NAME), value) }
        firebase.logEvent(name(action, MAX_NAME), bundle)
    }

    override fun onUserProperties(properties: Map<String, Any?>) {
        properties.forEach { (key, value) ->
            firebase.setUserProperty(name(key, MAX_USER_PROPERTY), value?.toString()?.take(MAX_USER_VALUE))
        }
    }

    override fun onEventProperties(properties: Map<String, Any?>) {
        eventProperties.putAll(properties)
    }

    override fun onProperties(properties: Map<String, Any?>) {
        onUserProperties(properties)
        onEventProperties(properties)
    }

    override fun onRemoveProperties(keys: List<String>) {
        keys.forEach { eventProperties.remove(it) }
    }

    override fun onUnsetProperties(keys: List<String>) {
        keys.forEach { firebase.setUserProperty(name(it, MAX_USER_PROPERTY), null) }
    }

    override fun onReset() {
        eventProperties.clear()
        firebase.resetAnalyticsData()
    }

    /** Firebase sends its queue on its own schedule; nothing is held back here. */
    override fun flush() = Unit

    private fun Bundle.put(key: String, value: Any?) {
        when (value) {
            null -> Unit
            is String -> putString(key, value.take(MAX_PARAM_VALUE))
            is Int -> putLong(key, value.toLong())
            is Long -> putLong(key, value)
            is Float -> putDouble(key, value.toDouble())
            is Double -> putDouble(key, value)
            is Boolean -> putString(key, value.toString())
            else -> putString(key, value.toString().take(MAX_PARAM_VALUE))
        }
    }

    private fun name(raw: String, max: Int): String {
        val cleaned = raw.trim().replace(Regex("[^A-Za-z0-9_]+"), "_").trim('_')
        val named = if (cleaned.firstOrNull()?.isLetter() == true) cleaned else "e_$cleaned"
        return named.take(max)
    }

    private companion object {
        const val MAX_NAME = 40
        const val MAX_USER_PROPERTY = 24
        const val MAX_USER_VALUE = 36
        const val MAX_PARAM_VALUE = 100
    }
}
