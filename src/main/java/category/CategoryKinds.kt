package category

import app.model.misc.CategoryId
import com.velmerel.model.Category

/**
 * What kind of category a topic is, from its id and access flags: the user's own lists
 * (favorites, own quotes, past quotes, collections), the screens that open straight away (mood,
 * search, the assistant's reframe thoughts), tag-based topics ("tag-…") and the premium ones.
 */
object CategoryKinds {
    private const val TAG_PREFIX = "tag-"
    private const val COUPLES = "couples"

    fun isFavorites(category: Category): Boolean = category.id == CategoryId.Favorites.id

    fun isOwn(category: Category): Boolean = category.id == CategoryId.Own.id

    fun isPastQuotes(category: Category): Boolean = category.id == CategoryId.PastQuotes.id

    fun isCollections(category: Category): Boolean = category.id.equals(CategoryId.Collections.id, true)

    /** The assistant's category (reframe thoughts): its cards come from the assistant, not the content. */
    fun isSpecial(category: Category?): Boolean =
        category != null && category.id.contains(CategoryId.ReframeThougts.id)

    /** Mood, search and the assistant open their own screens without the access checks. */
    fun isDirectOpen(category: Category): Boolean =
        category.id == CategoryId.Mood.id || category.id == CategoryId.Search.id || isSpecial(category)

    /** Topics built from a content tag ("tag-…"), such as the mood tags. */
    fun isTagBased(category: Category): Boolean = category.id.startsWith(TAG_PREFIX)

    /** Topics for couples, which follow the couple-questions setting. */
    fun isCouples(category: Category): Boolean = category.id.contains(COUPLES)

    /** A premium topic that isn't free: opening it leads to the paywall. */
    fun isPaywall(category: Category): Boolean = category.isPremium && !category.isFree

    /** A topic locked until the user subscribes (stamped by the category pipeline). */
    fun isSubscription(category: Category): Boolean = category.locked && !category.isFree
}
