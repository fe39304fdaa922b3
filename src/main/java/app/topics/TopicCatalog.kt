/*
 * Maps topic slugs to icon resource names and weights, and categories to string keys. Both slug
 * lookups go through one ordered prefix table, so a slug such as "travel-europe" resolves through
 * its "travel-" entry.
 */
package app.topics

import com.velmerel.model.Category
import app.model.misc.isCollections
import app.model.misc.isFavorites
import app.model.misc.isLockedCategory
import app.model.misc.isOwn
import app.model.misc.isPastQuotes
import app.model.misc.isPremiumCategory

object TopicCatalog {

    /**
     * Slug prefix to topic. The first match wins, so order matters. "business" maps onto
     * "occupations", so both share one icon and one weight.
     */
    private val TOPIC_SLUGS = listOf<Pair<String, String>>(
        "travel" to "travel",
        "food" to "food",
        "household" to "household",
        "greetings" to "greetings",
        "numbers" to "numbers",
        "family" to "family",
        "occupations" to "occupations",
        "business" to "occupations",
        "emotions" to "emotions",
        "society" to "society",
        "technology" to "technology",
        "animals" to "animals",
        "things" to "things",
        "culture" to "culture",
        "health" to "health",
        "curse-words" to "curse-words",
        "false-friends" to "false-friends",
        "love" to "love",
        "work" to "work",
        "expressions" to "expressions",
        "general" to "general",
        "beginner" to "beginner",
        "intermediate" to "intermediate",
        "advanced" to "advanced",
    )

    /**
     * Only "advanced" has its own weight. For example, "advanced-verbs" gives 0.75f, while "food"
     * and unknown slugs fall back to 0.5f.
     */
    private val TOPIC_WEIGHTS: Map<String, Float> = mapOf("advanced" to 0.75f)

    // Matches the slug exactly or as a "<topic>-" prefix and returns the mapped topic
    private fun findTopicIcon(slug: String): String? {
        return TOPIC_SLUGS.firstOrNull {
            slug == it.first || slug.startsWith("${it.first}-")
        }?.second

    }

    fun getTopicIconName(slug: String): String? {
        val icon = findTopicIcon(slug) ?: return null
        // Hyphens become underscores. For example, "curse-words-2" resolves to "curse-words" and
        // then to "ic_toon_topic_curse_words".
        return "ic_toon_topic_${icon.replace('-', '_')}"
    }

    fun getCategoryKey(category: Category): String? {
        // The flags are tested in this order, so a category matching several flags gets the first
        // key. If none matches, the result is null.
        return when {
            category.isPremiumCategory -> "categoriesGeneral"
            category.isFavorites -> "categoriesFavorites"
            category.isOwn -> "categoriesMyOwn"
            category.isLockedCategory || category.isCollections -> "categoriesCollections"
            category.isPastQuotes -> "categoriesRecents"
            else -> null
        }
    }

    // Return the weight associated with a particular slug ; default to 0.5
    fun getTopicWeight(slug: String) = findTopicIcon(slug)?.let { TOPIC_WEIGHTS[it] } ?: 0.5f
}
