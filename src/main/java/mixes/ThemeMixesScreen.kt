/*
 * Draws the mixes list from the view model's state flow. While there is nothing to list, it shows
 * one loading, error or empty message; otherwise it shows one row per mix with the mix's theme
 * names joined. A tap turns the mix into a ThemeSource through the view model and hands it to
 * onSelect. The row's delete button asks the view model to delete, which replaces the state and so
 * redraws the list.
 */
package mixes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmerel.vocabulary.R
import home.ThemeListRow
import home.ThemesMessage
import home.ThemesTopBar
import theme.AppTheme
import theme.ThemeSource

/** The user's theme mixes: a pick goes to [onSelect]; a mix can be deleted here. */
@Composable
fun ThemeMixesScreen(
    viewModel: ThemeMixesViewModel,
    onSelect: (ThemeSource) -> Unit,
    onBack: () -> Unit,
) {
    // Collecting with the lifecycle reads the flow only while the screen is at least started. Each
    // new state recomposes everything below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        ThemesTopBar(stringResource(R.string.themes_mixes), { onBack() })
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The order of the checks sets what shows: loading wins over an error, and the empty
            // message shows only once loading ended without an error. The state starts with
            // isLoading true, so the first frame shows the loading message.
            when {
                state.isLoading -> item { ThemesMessage(stringResource(R.string.themes_loading)) }
                state.error != null -> item { ThemesMessage(stringResource(R.string.themes_error, state.error.orEmpty())) }
                // Mix ids key the rows, so a deleted mix takes its own row with it rather than
                // shifting content between rows.
                state.mixes.isEmpty() -> item { ThemesMessage(stringResource(R.string.themes_mixes_empty)) }
                else -> items(state.mixes, key = { it.mix.id }) { item ->
                    ThemeListRow(
                        title = item.mix.name,
                        detail = item.themeNames.joinToString(),
                        onClick = { onSelect(viewModel.select(item.mix)) },
                    ) {
                        TextButton(onClick = { viewModel.delete(item.mix) }) {
                            Text(stringResource(R.string.themes_delete), color = AppTheme.colors.textAccent)
                        }
                    }
                }
            }
        }
    }
}
