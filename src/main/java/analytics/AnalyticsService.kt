package analytics

import com.velmerel.managers.Analytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Sends events to Analytics (and so to every registered handler) on [dispatcher], off the
 * caller's thread; the registry keeps one instance.
 */
class AnalyticsService(private val dispatcher: CoroutineDispatcher) {

    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    fun track(event: String, params: Map<String, Any?> = emptyMap()) {
        scope.launch { Analytics.trackEvent(event, params) }
    }
}
