package topicsselector

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velmerel.managers.Analytics
import theme.AppTheme

/**
 * The topics selector: every topic with a check box for the own mix, and Save, which hands the
 * chosen ids to [onSaveBtnClicked] (Save is off while none is chosen). Tapping a personal topic that
 * is still empty opens its empty screen instead ([onEmptyFavoritesClicked], [onEmptyMixSelectorClicked]
 * for the own quotes, [onEmptyCollectionClicked]). Reminders opens the reminders for the topics
 * ([onRemindersClicked]). [source], where the selector was opened from, goes with the save's event.
 */
@Composable
fun SelectorScreen(
    viewModel: TopicsSelectorViewModel,
    source: String,
    onSaveBtnClicked: (List<String>) -> Unit,
    onEmptyCollectionClicked: () -> Unit,
    onEmptyFavoritesClicked: () -> Unit,
    onEmptyMixSelectorClicked: () -> Unit,
    onRemindersClicked: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(text = "Topics", style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(viewModel.topics, key = { it.id }) { topic ->
                val onClick = {
                    when {
                        !topic.isEmpty -> viewModel.toggle(topic)
                        topic.kind == TopicItem.Kind.Favorites -> onEmptyFavoritesClicked()
                        topic.kind == TopicItem.Kind.Own -> onEmptyMixSelectorClicked()
                        topic.kind == TopicItem.Kind.Collection -> onEmptyCollectionClicked()
                        else -> viewModel.toggle(topic)
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(text = topic.name, color = AppTheme.colors.textPrimary, modifier = Modifier.weight(1f))
                    Checkbox(checked = topic.id in viewModel.selected, onCheckedChange = { onClick() })
                }
            }
        }
        Button(
            onClick = {
                Analytics.trackEvent("Topics Selector - Saved", mapOf("Source" to source, "Topics" to viewModel.selected.size))
                onSaveBtnClicked(viewModel.selected)
            },
            enabled = viewModel.selected.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Save") }
        TextButton(onClick = onRemindersClicked, modifier = Modifier.fillMaxWidth()) { Text("Reminders") }
    }
}
