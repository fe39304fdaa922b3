package remote

import com.velmerel.managers.RemoteConfigManager
import kotlinx.coroutines.flow.Flow

/** Flows that follow the Remote Config syncs. */
object RemoteFlows {
    /** Emits the time (epoch millis) of the last successful config fetch, again after each new one. */
    fun syncs(): Flow<Long> = RemoteConfigManager.lastFetchTime()
}
