/*
 * Draws the mix editor from its view model's state: a top bar, the name field, an error line, the
 * save button and a checklist of themes. Each edit calls back into the view model, which updates
 * the state this screen collects. The screen leaves only through the back action or a successful
 * save.
 */
package mixeditor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme.PrimaryButton
import com.velmerel.vocabulary.R
import home.ThemeListRow
import home.ThemesMessage
import home.ThemesTopBar
import theme.AppTheme
import theme.ThemeSource

/**
 * Makes or changes a mix: its name and the themes it holds. Saving hands the mix to [onSelect];
 * a blank name or an empty mix shows why it can't be saved.
 */
@Composable
fun MixEditorScreen(
    viewModel: MixEditorViewModel,
    onBack: () -> Unit,
    onSelect: (ThemeSource) -> Unit,
) {
    // Collection pauses while the lifecycle is below started, and each new state recomposes the
    // screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        // isEditing is true only when the view model was given a mix id, so the title tells
        // editing apart from creating.
        ThemesTopBar(
            stringResource(if (state.isEditing) R.string.mix_editor_edit else R.string.mix_editor_new),
            { onBack() },
        )
        OutlinedTextField(
            value = state.name,
            onValueChange = viewModel::setName,
            label = { Text(stringResource(R.string.mix_editor_name)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        )
        // setName and toggleTheme both clear the error, so this line goes away on the user's next
        // change.
        state.error?.let { error ->
            Text(
                text = stringResource(
                    when (error) {
                        // This when is used as a value, so it must cover every MixEditorError; a
                        // new error needs its own string here.
                        MixEditorError.EmptyName -> R.string.mix_error_name
                        MixEditorError.NoThemes -> R.string.mix_error_themes
                        MixEditorError.MissingMix -> R.string.mix_error_missing
                    }
                ),
                color = AppTheme.colors.error,
                style = AppTheme.typography.caption,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }
        // save returns null and sets the error when the mix can't be stored, so onSelect only ever
        // receives a stored mix.
        PrimaryButton(
            text = stringResource(R.string.mix_editor_save),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            onClick = { viewModel.save()?.let(onSelect) },
        )
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Loading is checked first because themes start out empty; otherwise the empty message
            // would show until the load finishes. A failed load also ends here as an empty list.
            when {
                state.isLoading -> item { ThemesMessage(stringResource(R.string.themes_loading)) }
                state.themes.isEmpty() -> item { ThemesMessage(stringResource(R.string.themes_empty)) }
                else -> items(state.themes, key = { it.id }) { theme ->
                    val checked = theme.id in state.selectedIds
                    // The row and its checkbox both toggle the same id, and checked is always
                    // derived from selectedIds, so the two stay in step.
                    ThemeListRow(title = theme.name, detail = theme.mediaType, selected = checked, onClick = {
                        viewModel.toggleTheme(theme.id)
                    }) {
                        // The checkbox's new value is ignored; toggling the id flips it, and the
                        // next state redraws the box.
                        Checkbox(checked = checked, onCheckedChange = { viewModel.toggleTheme(theme.id) })
                    }
                }
            }
        }
    }
}
