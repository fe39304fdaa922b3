package featureflags

import com.velmerel.managers.RemoteConfigManager
import kotlinx.coroutines.flow.Flow

/**
 * Tells when the feature switches may have changed: emits the time of the last remote-config
 * fetch now and again after each successful fetch.
 */
object FeatureFlagSync {
    fun updates(): Flow<Long> = RemoteConfigManager.lastFetchTime()
}
