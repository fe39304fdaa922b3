package config

import featureflags.FeatureFlags

/** Whether the feed's content (and its recommendations) comes from the content server. */
object ContentFlags {
    fun isEnabled(): Boolean = FeatureFlags.isRemoteEnabled()
}
