package topicsselector

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import app.collections.CollectionRepository
import app.model.misc.CategoryId
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager

/**
 * One topic the user can put in the own mix: a category, the favourites, the own quotes or a
 * collection. [isEmpty] marks a personal topic with nothing in it yet, which can't be chosen.
 */
data class TopicItem(val id: String, val name: String, val kind: Kind, val isEmpty: Boolean) {
    enum class Kind { Favorites, Own, Collection, Category }
}

/**
 * The topics selector's state: the topics on offer (the personal ones first: favourites, own
 * quotes and each collection, then the visible categories) and the ids chosen, starting from the
 * own mix as saved.
 */
class TopicsSelectorViewModel(application: Application) : AndroidViewModel(application) {

    val topics: List<TopicItem> = loadTopicItems(application)

    var selected: List<String> by mutableStateOf(CategoryManager.getOwnMix().filter { id -> topics.any { it.id == id } })
        private set

    /** Adds [topic] to the chosen ones, or takes it out when it is chosen already. */
    fun toggle(topic: TopicItem) {
        selected = if (topic.id in selected) selected - topic.id else selected + topic.id
    }
}

/**
 * The topics on offer, personal ones first (favorites, own quotes, each collection), then the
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
