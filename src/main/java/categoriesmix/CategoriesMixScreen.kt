/*
 * Shows every topic from the view model as a row with a check box and sends each tap, from the row
 * or the box, through one handler, so both follow the same rules. The handler takes the first case
 * that matches: an empty favorites, own or collection topic opens its empty screen, a topic that
 * canAdd refuses opens the premium offer, and any other topic is toggled. Save reads the chosen
 * categories from the view model at the moment it is tapped.
 */
package categoriesmix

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
import com.velmerel.model.Category
import theme.AppTheme
import topicsselector.TopicItem

/**
 * The mix selector: every topic with a check box. Save hands the chosen topics to [onSave] (off
 * while none is chosen); [onBack] leaves without a choice. An empty personal topic opens its empty
 * screen ([onEmptyCollection], [onEmptyFavorites], [onEmptyMix] for the own quotes); a second topic
 * without premium opens the premium offer ([onConfiguration]). The reminder/widget picker shows it
 * under its own [title].
 */
@Composable
fun CategoriesMixScreen(
    viewModel: CategoriesMixViewModel,
    onSave: (List<Category>) -> Unit,
    onBack: () -> Unit,
    onEmptyCollection: () -> Unit,
    onEmptyFavorites: () -> Unit,
    onEmptyMix: () -> Unit,
    onConfiguration: () -> Unit,
    title: String = "Mix topics",
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title the width that Back leaves over, so Back stays at the end
            // of the row.
            Text(text = title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary, modifier = Modifier.weight(1f))
            TextButton(onClick = onBack) { Text("Back") }
        }
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Rows are keyed by topic id, so the ids in topics must be unique, because LazyColumn
            // throws on a repeated key.
            items(viewModel.topics, key = { it.id }) { topic ->
                val onClick = {
                    when {
                        // The empty checks come before canAdd, so an empty personal topic opens
                        // its empty screen even without premium and is never toggled. An empty
                        // topic of any other kind falls through to the checks below.
                        topic.isEmpty && topic.kind == TopicItem.Kind.Favorites -> onEmptyFavorites()
                        topic.isEmpty && topic.kind == TopicItem.Kind.Own -> onEmptyMix()
                        topic.isEmpty && topic.kind == TopicItem.Kind.Collection -> onEmptyCollection()
                        // canAdd is true for a topic that is already chosen, so unchecking never
                        // reaches the premium offer. With one topic chosen and no premium, tapping
                        // a second topic opens onConfiguration, while tapping the first one
                        // removes it.
                        !viewModel.canAdd(topic) -> onConfiguration()
                        else -> viewModel.toggle(topic)
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(text = topic.name, color = AppTheme.colors.textPrimary, modifier = Modifier.weight(1f))
                    // The new checked value is ignored and the shared handler runs instead, so the
                    // box always shows viewModel.selected.
                    Checkbox(checked = topic.id in viewModel.selected, onCheckedChange = { onClick() })
                }
            }
        }
        Button(
            onClick = { onSave(viewModel.selectedCategories()) },
            enabled = viewModel.selected.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Save") }
    }
}
