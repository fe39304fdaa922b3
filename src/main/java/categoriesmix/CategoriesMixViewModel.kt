package categoriesmix

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.Category
import helpers.IntentExtras
import topicsselector.TopicItem
import topicsselector.loadTopicItems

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
