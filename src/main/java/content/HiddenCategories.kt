package content

import com.velmerel.managers.RemoteConfigManager
import featureflags.Feature
import featureflags.FeatureFlags

/**
 * Categories that remote config hides from the topic lists: the switch Feature.HiddenCategories and
 * the comma-separated category ids under [LIST_KEY].
 */
object HiddenCategories {
    const val LIST_KEY = "hidden_categories_android"

    fun isEnabled(): Boolean = FeatureFlags.isEnabled(Feature.HiddenCategories)

    fun isHidden(categoryId: String): Boolean =
        RemoteConfigManager.findValue(LIST_KEY).orEmpty()
            .split(',')
            .map { it.trim() }
            .any { it.isNotEmpty() && it == categoryId }
}
