package reminderswidget

import androidx.compose.runtime.Composable
import categoriesmix.CategoriesMixScreen

/**
 * The topics for a reminder or widget: the mix selector's list under the title "Topics"; Save hands
 * the chosen ids to [onReminderSelected], [onBackBtnClicked] leaves without a choice.
 */
@Composable
fun RemindersScreen(
    viewModel: TopicsRemindersWidgetViewModel,
    onReminderSelected: (List<String>) -> Unit,
    onBackBtnClicked: () -> Unit,
    onEmptyCollectionClicked: () -> Unit,
    onEmptyFavoritesClicked: () -> Unit,
    onEmptyMixSelectorClicked: () -> Unit,
    onConfigurationClicked: () -> Unit,
) = CategoriesMixScreen(
    viewModel = viewModel,
    onSave = { chosen -> onReminderSelected(chosen.map { it.id }) },
    onBack = onBackBtnClicked,
    onEmptyCollection = onEmptyCollectionClicked,
    onEmptyFavorites = onEmptyFavoritesClicked,
    onEmptyMix = onEmptyMixSelectorClicked,
    onConfiguration = onConfigurationClicked,
    title = "Topics",
)
