/*
 * Hosts the theme editor in an edge-to-edge Compose window. It draws ThemeEditorScreen from the
 * view model's state flow and passes most screen callbacks straight to the view model. When the
 * state reports a save, it hands the theme id back to the caller as an OK result and closes.
 * Cancel closes at once if the theme is unchanged; otherwise it opens a confirmation sheet that
 * either discards the edits or goes back to editing, and each choice is logged to analytics.
 */
package com.velmerel.view.themes.editor

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import app.screen.BaseActivity
import com.velmerel.managers.Analytics
import app.screen.AppConstants
import components.ConfirmationBottomSheet
import com.velmerel.vocabulary.R
import theme.AppTheme

class EditThemeActivity : BaseActivity() {
    /**
     * Obtained through viewModels(), so the instance is tied to this activity and survives
     * configuration changes.
     */
    private val viewModel: ThemeEditorViewModel by viewModels()

    companion object

    fun setupViews() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SystemBarStyle.auto takes a light and a dark scrim, and both are transparent, so the
        // status bar stays see-through in either mode.
        enableEdgeToEdge(
            statusBarStyle =
                SystemBarStyle.auto(
                    Color.Transparent.toArgb(),
                    Color.Transparent.toArgb(),
                ),
        )
        setContent {
            setupContent()
        }
    }

    @Composable
    private fun setupContent() {
        AppTheme {
            renderEditor()
        }
    }

    @Suppress("LongMethod")
    @Composable
    private fun renderEditor() {
        // Collecting as state makes this composable recompose each time the view model emits a new
        // state.
        val state = viewModel.state.collectAsState()
        // Whether the discard confirmation sheet is shown; it is remembered across recompositions.
        var sheetOpen by remember { mutableStateOf(false) }

        // The effect is keyed on isSaved, so it runs again only when the flag changes; the check
        // below skips the first run, when the flag is still false.
        LaunchedEffect(state.value.isSaved) {
            if (state.value.isSaved) {
                val intent = Intent().apply {
                    putExtra(
                        AppConstants.editedThemeIdKey,
                        state.value.themeId
                    )
                }
                // The result must be set before finishing so that the caller receives the edited
                // theme id.
                setResult(RESULT_OK, intent)
                finishActivityWithTransition()
            }
        }

        if (sheetOpen) {
            ConfirmationBottomSheet(
                title = stringResource(R.string.theme_edit_cancel_title),
                description = stringResource(R.string.theme_edit_cancel_message),
                primaryButton = stringResource(R.string.theme_edit_cancel_discard) to {
                    Analytics.logEvent(
                        "Bottom Sheet - Primary Button Tapped",
                        mapOf("type" to "Theme Edit Cancel")
                    )
                    // Discarding finishes without calling setResult, so the caller gets the
                    // default canceled result and no theme id.
                    finishActivityWithTransition()
                },
                secondaryButton = stringResource(R.string.theme_edit_cancel_keep_editing) to {
                    Analytics.logEvent(
                        "Bottom Sheet - Secondary Button Tapped",
                        mapOf("type" to "Theme Edit Cancel")
                    )
                    // Hiding the sheet leaves the edits untouched in the view model.
                    sheetOpen = false
                },
                onSheetViewed = {
                    Analytics.logEvent("Bottom Sheet - Viewed", mapOf("type" to "Theme Edit Cancel"))
                },
                onSheetClosed = {
                    Analytics.logEvent("Bottom Sheet - Closed", mapOf("type" to "Theme Edit Cancel"))
                    sheetOpen = false
                }
            )
        }

        ThemeEditorScreen(
            state = state.value,
            onDoneClicked = viewModel::onDone,
            onTabClicked = viewModel::onTabClick,
            onBackgroundImageChange = viewModel::onBackgroundImageChange,
            onOptionSelectedChange = ::applyEditorOption,
            onCancelClicked = {
                Analytics.trackEvent("Theme Editor - Cancel tapped")
                if (state.value.currentTheme != state.value.originalTheme) {
                    // The sheet opens only when the current theme differs from the original one,
                    // so an unchanged theme never prompts.
                    sheetOpen = true
                } else {
                    finishActivityWithTransition()
                }
            },
            onBackgroundChange = viewModel::onBackgroundChange
        )
    }

    private fun applyEditorOption(option: ThemeEditorDetailOption) {
        viewModel.selectOption(option)
    }
}
