/*
 * Shows the user's collections as a Compose list under a title row with a Back button, each row
 * giving a collection's name and entry count. The list comes from CollectionsViewModel's
 * StateFlow, which the screen refreshes with load() every time it resumes. Tapping a row starts
 * CollectionsQuotesActivity with the collection's id as an extra.
 */
package collections

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.velmerel.view.menu.collections.CollectionsQuotesActivity
import helpers.IntentExtras
import theme.AppTheme

/**
 * The user's collections with how many entries each holds; tapping one opens its entries. The list
 * is read again each time the screen comes back. [onBack] leaves the screen.
 */
@Composable
fun CollectionsScreen(viewModel: CollectionsViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val collections by viewModel.collections.collectAsState()
    // The block runs on every resume, not only the first composition, so coming back from a
    // collection's entries reads the counts again; the pause/dispose block has nothing to undo.
    LifecycleResumeEffect(Unit) {
        viewModel.load()
        onPauseOrDispose { }
    }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "Collections", style = AppTheme.typography.title, color = AppTheme.colors.textPrimary, modifier = Modifier.weight(1f))
            TextButton(onClick = onBack) { Text("Back") }
        }
        // The empty message sits above the LazyColumn, which still takes the remaining height even
        // with no items.
        if (collections.isEmpty()) {
            Text(text = "No collections yet", color = AppTheme.colors.textSecondary)
        }
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Rows are keyed by collection id, so Compose keeps each row with its collection when
            // the list changes; two collections with the same id would make the list throw.
            items(collections, key = { it.id }) { collection ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable {
                        context.startActivity(
                            Intent(context, CollectionsQuotesActivity::class.java)
                                .putExtra(IntentExtras.EXTRA_COLLECTION_ID, collection.id)
                        )
                    }.padding(vertical = 10.dp),
                ) {
                    Text(text = collection.name, color = AppTheme.colors.textPrimary, modifier = Modifier.weight(1f))
                    Text(text = collection.count().toString(), color = AppTheme.colors.textSecondary)
                }
            }
        }
    }
}
