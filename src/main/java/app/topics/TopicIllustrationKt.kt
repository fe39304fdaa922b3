package app.topics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.icons.ConfigurationCheck
import app.icons.ThemeTokens
import app.screen.ActivityTransitionHelper

/**
 * Resolves the illustration resource id for a given topic slug, e.g.
 * `slug = "love"` → the resource named `ic_toon_topic_love`.
 * Returns null when illustrations are not shown or the slug has no
 * associated illustration.
 */
@Composable
fun topicIllustrationRes(slug: String): Int? {
    // The illustrations are the toon look's; in the other looks this always returns null.
    if (!ConfigurationCheck.isEnabled(ThemeTokens.styles)) return null
    val context = LocalContext.current
    // Cached per slug; the lookup runs again only when slug changes.
    return remember(slug) {
        TopicCatalog.getTopicIconName(slug)
            ?.let { ActivityTransitionHelper.resourceId(context, it) }
            ?.takeIf { it != 0 }
    }
}
