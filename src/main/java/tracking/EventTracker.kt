package tracking

import com.velmerel.managers.Analytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Records a screen's or feature's events with Analytics on [dispatcher], off the caller's
 * thread; the registry keeps one instance.
 */
class EventTracker(private val dispatcher: CoroutineDispatcher) {

    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    fun track(event: String, vararg properties: Pair<String, Any?>) {
        scope.launch { Analytics.trackEvent(event, properties.toMap()) }
    }
}
