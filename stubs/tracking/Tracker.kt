// Stand-in for the hosted product-analytics SDK that AnalyticsInitializer creates (a Mixpanel-style
// client: a project token, opt-out by default until consent, a distinct id per user), which no
// registry here serves. It keeps what the app hands it (the distinct id, super properties, people
// properties and the tracked events) in memory and sends nothing anywhere.
package tracking

import android.content.Context

class Tracker private constructor(
    val token: String,
    optOutTrackingDefault: Boolean,
    val trackAutomaticEvents: Boolean,
) {
    /** True when the client was created with a project token. */
    val isInitialized: Boolean = token.isNotBlank()

    /** While opted out (the default without consent) nothing is recorded. */
    var isOptedOut: Boolean = optOutTrackingDefault
        private set

    var distinctId: String? = null
        private set

    private val superProperties = LinkedHashMap<String, Any?>()
    private val peopleProperties = LinkedHashMap<String, Any?>()
    private val events = mutableListOf<Pair<String, Map<String, Any?>>>()

    /** Opts in: events are recorded from now on. */
    fun start() {
        isOptedOut = false
    }

    fun setDistinctId(id: String?) {
        distinctId = id
    }

    fun track(event: String, properties: Map<String, Any?>) {
        if (isOptedOut) return
        events += event to (superProperties + properties)
    }

    fun registerSuperProperties(properties: Map<String, Any?>) {
        superProperties.putAll(properties)
    }

    fun unregisterSuperProperty(key: String) {
        superProperties.remove(key)
    }

    fun setPeopleProperties(properties: Map<String, Any?>) {
        if (isOptedOut) return
        peopleProperties.putAll(properties)
    }

    fun unsetPeopleProperty(key: String) {
        peopleProperties.remove(key)
    }

    /** Forgets the user: the distinct id, super and people properties. */
    fun reset() {
        distinctId = null
        superProperties.clear()
        peopleProperties.clear()
    }

    /** The recorded events; nothing is sent, so flushing empties the queue. */
    fun flush() {
        events.clear()
    }

    /** What was recorded since the last flush (event name with its properties). */
    fun pendingEvents(): List<Pair<String, Map<String, Any?>>> = events.toList()

    fun peopleProperties(): Map<String, Any?> = peopleProperties.toMap()

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            token: String,
            optOutTrackingDefault: Boolean,
            trackAutomaticEvents: Boolean,
        ): Tracker = Tracker(token, optOutTrackingDefault, trackAutomaticEvents)
    }
}
