package categoriesmix

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import app.collections.CollectionRepository
import app.model.misc.CategoryId
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.Category
import helpers.IntentExtras
import topicsselector.TopicItem

/**
 * The topics a mix can hold, personal ones first (favorites, own quotes, each collection), then the
 * visible categories; a personal topic with nothing in it is marked empty.
 */
fun loadTopicItems(context: Context): List<TopicItem> {
    val favorites = CategoryManager.getCategoryById(CategoryId.Favorites.id, context)
    val own = CategoryManager.getCategoryById(CategoryId.Own.id, context)
    val personal = listOf(
        TopicItem(favorites.id, favorites.name.orEmpty(), TopicItem.Kind.Favorites, FavoritesManager.countFavorites() == 0),
        TopicItem(own.id, own.name.orEmpty(), TopicItem.Kind.Own, OwnQuotesManager.count() == 0),
    ) + CollectionRepository.getCollections().map {
        TopicItem(it.id, it.name, TopicItem.Kind.Collection, it.count() == 0)
    }
    val categories = CategoryManager2.getVisibleCategories().map {
        TopicItem(it.id, it.name ?: it.id, TopicItem.Kind.Category, isEmpty = false)
    }
    return personal + categories
}

/**
 * The mix selector's state: the topics on offer and the ones chosen, starting from the categories
 * the caller sent (the extra "categories"). A mix of more than one topic needs premium.
 */
open class CategoriesMixViewModel(application: Application, savedState: SavedStateHandle) : AndroidViewModel(application) {

    val topics: List<TopicItem> = loadTopicItems(application)

    var selected: List<String> by mutableStateOf(
        savedState.get<ArrayList<Category>>(IntentExtras.EXTRA_CATEGORIES).orEmpty()
            .map { it.id }.filter { id -> topics.any { it.id == id } }.distinct()
    )
        private set

    /** Whether [topic] can join the mix now: one topic is free, more need premium. */
    fun canAdd(topic: TopicItem): Boolean =
        topic.id in selected || selected.isEmpty() || SubscriptionPrefs.isPremium()

    /** Adds [topic] to the chosen ones, or takes it out when it is chosen already. */
    fun toggle(topic: TopicItem) {
        selected = if (topic.id in selected) selected - topic.id else selected + topic.id
    }

    /** The chosen topics as categories, in the order they were chosen. */
    fun selectedCategories(): List<Category> =
        selected.mapNotNull { id -> topics.firstOrNull { it.id == id } }.map { Category(id = it.id, name = it.name) }
}
