package reminderswidget

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import categoriesmix.loadTopicItems
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.Category
import helpers.IntentExtras
import topicsselector.TopicItem

/**
 * The reminder/widget topic picker's state: the topics on offer and the ids chosen, starting from
 * the categories the caller sent (the extra "categories"). More than one topic needs premium.
 */
class TopicsRemindersWidgetViewModel(application: Application, savedState: SavedStateHandle) : AndroidViewModel(application) {

    val topics: List<TopicItem> = loadTopicItems(application)

    var selected: List<String> by mutableStateOf(
        savedState.get<ArrayList<Category>>(IntentExtras.EXTRA_CATEGORIES).orEmpty()
            .map { it.id }.filter { id -> topics.any { it.id == id } }.distinct()
    )
        private set

    /** Whether [topic] can be chosen now: one topic is free, more need premium. */
    fun canAdd(topic: TopicItem): Boolean =
        topic.id in selected || selected.isEmpty() || SubscriptionPrefs.isPremium()

    fun toggle(topic: TopicItem) {
        selected = if (topic.id in selected) selected - topic.id else selected + topic.id
    }
}
