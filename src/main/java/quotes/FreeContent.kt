package quotes

import featureflags.Feature
import featureflags.FeatureFlags

/** Whether the free-content rules apply (remote config switch Feature.FreeContent, off by default). */
object FreeContent {
    fun isEnabled(): Boolean = FeatureFlags.isEnabled(Feature.FreeContent)
}
