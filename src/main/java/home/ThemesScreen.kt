/*
 * The themes home draws its view model's state as one lazy list and turns taps into the navigation
 * callbacks. While the state is loading or has an error, the list holds a single message.
 * Otherwise it shows a random pick (when there are themes), then the mixes with their edit buttons
 * and the create button, then the sections and every theme (when there are sections). Picks are
 * built by the view model and sent with its origin. Routes that open other screens carry
 * themeContext, and the edit and create routes also carry the selection ids.
 */
package home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme.SecondaryButton
import com.velmerel.vocabulary.R
import theme.AppTheme
import theme.ThemeSource

/**
 * The themes home: a random theme, the user's mixes (each picked, or opened to edit), the
 * sections, and every theme. A section opens through [onSectionClick] (the mixes section too,
 * as [ThemesViewModel.SECTION_MIXES]); a pick goes to [onSelect] with the screen's origin.
 */
@Composable
fun ThemesScreen(
    viewModel: ThemesViewModel,
    onSectionClick: (section: String, context: String) -> Unit,
    onCreateMix: (context: String, selection: List<String>) -> Unit,
    onEditMix: (context: String, mixId: String, mixName: String, mixThemeIds: List<String>, selection: List<String>) -> Unit,
    onClose: () -> Unit,
    onSelect: (selection: ThemeSource, origin: String) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the screen is at least started, and each new
    // state recomposes the list.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read once per composition and passed to every route, so the screen that opens keeps choosing
    // for the same target.
    val context = viewModel.themeContext
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        // isClose = true: on the home the top bar shows the cross, and tapping it calls onClose.
        ThemesTopBar(stringResource(R.string.themes_title), onClose, isClose = true)
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The order of the branches matters. reload never sets isLoading back to true, so a
            // reload keeps the old list on screen. A failed reload after a good one leaves themes
            // in place but sets error, and this branch then hides them behind the message.
            when {
                state.isLoading -> item { ThemesMessage(stringResource(R.string.themes_loading)) }
                // state is a delegated property, so error can't be smart-cast here; orEmpty only
                // satisfies the type, since this branch already knows error is not null.
                state.error != null -> item { ThemesMessage(stringResource(R.string.themes_error, state.error.orEmpty())) }
                else -> {
                    // With no themes the random row gives way to the empty message, but the mixes
                    // part below still shows, so saved mixes stay reachable.
                    if (state.themes.isEmpty()) {
                        item { ThemesMessage(stringResource(R.string.themes_empty)) }
                    } else {
                        item {
                            // The detail counts every loaded theme; with 12 themes,
                            // themes_random_detail is formatted with 12. randomSelection returns
                            // null only with no themes, and in that case this row isn't shown.
                            ThemeListRow(
                                title = stringResource(R.string.themes_random),
                                detail = stringResource(R.string.themes_random_detail, state.themes.size),
                                onClick = { viewModel.randomSelection()?.let { onSelect(it, viewModel.origin) } },
                            )
                        }
                    }
                    item { ThemesHeading(stringResource(R.string.themes_mixes)) }
                    item {
                        // The mixes list opens through onSectionClick with SECTION_MIXES, the same
                        // route the sections use.
                        ThemeListRow(
                            title = stringResource(R.string.themes_mixes),
                            detail = stringResource(R.string.themes_count, state.mixes.size),
                            onClick = { onSectionClick(ThemesViewModel.SECTION_MIXES, context) },
                        )
                    }
                    // The "mix-", "section-" and "theme-" prefixes keep a mix, a section and a
                    // theme with the same id or name from sharing a key in one LazyColumn, which
                    // Compose does not allow.
                    items(state.mixes, key = { "mix-" + it.id }) { mix ->
                        ThemeListRow(
                            title = mix.name,
                            detail = stringResource(R.string.themes_count, mix.themeIds.size),
                            onClick = { onSelect(viewModel.mixSelection(mix), viewModel.origin) },
                        ) {
                            // Edit sends the mix's own fields plus the home's selection, while a
                            // tap on the row itself picks the mix.
                            TextButton(onClick = { onEditMix(context, mix.id, mix.name, mix.themeIds, state.selection) }) {
                                Text(stringResource(R.string.themes_edit), color = AppTheme.colors.textAccent)
                            }
                        }
                    }
                    item {
                        // A mix needs themes to choose from, so the button is disabled while the
                        // theme list is empty.
                        SecondaryButton(
                            text = stringResource(R.string.themes_create_mix),
                            modifier = Modifier.padding(16.dp),
                            enabled = state.themes.isNotEmpty(),
                            onClick = { onCreateMix(context, state.selection) },
                        )
                    }
                    // sections are the distinct media types of the themes, so in this branch they
                    // are empty exactly when there are no themes, and the all-themes list shows
                    // only then.
                    if (state.sections.isNotEmpty()) {
                        item { ThemesHeading(stringResource(R.string.themes_sections)) }
                        // Each count is taken again on every composition by matching mediaType;
                        // three themes whose mediaType is "video" give 3 for the section "video".
                        items(state.sections, key = { "section-$it" }) { section ->
                            ThemeListRow(
                                title = section,
                                detail = stringResource(R.string.themes_count, state.themes.count { it.mediaType == section }),
                                onClick = { onSectionClick(section, context) },
                            )
                        }
                        item { ThemesHeading(stringResource(R.string.themes_all)) }
                        // A theme is drawn selected when its id is in state.selection, the ids the
                        // screen opened with; tapping a theme here doesn't change them.
                        items(state.themes, key = { "theme-" + it.id }) { theme ->
                            ThemeListRow(
                                title = theme.name,
                                detail = theme.mediaType,
                                selected = theme.id in state.selection,
                                onClick = { onSelect(viewModel.themeSelection(theme), viewModel.origin) },
                            )
                        }
                    }
                }
            }
        }
    }
}
