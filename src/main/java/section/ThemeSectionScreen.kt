/*
 * Shows one section's themes from ThemeSectionViewModel's state. A tapped theme is turned into a
 * ThemeSource through the view model and then passed to onSelect.
 */
package section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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

/** The themes of one section; a pick goes to [onSelect], the back arrow to [onBack]. */
@Composable
fun ThemeSectionScreen(
    viewModel: ThemeSectionViewModel,
    onBack: () -> Unit,
    onSelect: (ThemeSource) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so state is only read while the
    // screen can be seen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        ThemesTopBar(state.section, { onBack() })
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The cases are checked in order: loading wins over an error, and an error wins over
            // an empty list. So either one message row or the theme list is shown, and list rows
            // are keyed by theme id so each keeps its identity when the list changes.
            when {
                state.isLoading -> item { ThemesMessage(stringResource(R.string.themes_loading)) }
                state.error != null -> item { ThemesMessage(stringResource(R.string.themes_error, state.error.orEmpty())) }
                state.themes.isEmpty() -> item { ThemesMessage(stringResource(R.string.themes_empty)) }
                else -> items(state.themes, key = { it.id }) { theme ->
                    ThemeListRow(title = theme.name, onClick = { onSelect(viewModel.select(theme)) })
                }
            }
        }
    }
}
