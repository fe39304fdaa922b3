/*
 * Shows a screen where the user types or pastes text and saves it as an import, then hands the
 * resulting link to the caller. ImportOwnContentScreen is the stateful wrapper: it collects the
 * view model's state, turns one-shot result and failure values into a callback and a snackbar
 * message, and routes close, paste and save events back to the view model. ImportOwnContent only
 * draws the state it is given and reports user actions, so it can be shown with any state and
 * callbacks. Both one-shot values are cleared on the view model before they are acted on.
 */
package app.importcontent

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.res.ResourceIds
import theme.AppTheme
import com.velmerel.managers.HostDialogState
import com.velmerel.managers.rememberSnackbarHostState
import app.feed.BackButton
import components.AppSnackbarHost as HostSnackbar
import ui.components.TextEditorField
import app.feed.AppTopBar as TopBar
import ui.components.PrimaryButton as primaryButton
import ui.components.primaryTextButton
import ui.components.SmallPrimaryButton as smallPrimaryButton

@Composable
fun ImportOwnContentScreen(
    origin: String,
    onClose: () -> Unit,
    onImported: (String) -> Unit,
    viewModel: ImportOwnContentViewModel = viewModel(key = "import_own_content"),
) {
    // Collection pauses while the lifecycle is below STARTED, so changes made in the background
    // arrive once the screen is visible again.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val clipboard = LocalClipboardManager.current
    // Wrapping the callback keeps the result effect from restarting when the caller passes a new
    // lambda, while still invoking the newest one.
    val latestOnImported by rememberUpdatedState(onImported)

    // Keyed on origin, so tracking runs when the screen enters composition and again only if
    // origin changes.
    LaunchedEffect(origin) {
        viewModel.trackOpened(origin)
    }

    // Restarts whenever result changes and exits at once when it is null. Resetting before the
    // callback clears result, so the same link is not delivered a second time from stale state.
    LaunchedEffect(uiState.result) {
        val link = uiState.result ?: return@LaunchedEffect
        viewModel.reset()
        latestOnImported(link)
    }

    val snackbarHostState = rememberSnackbarHostState()
    // Uses the same pattern as the result effect: the error is cleared on the view model first,
    // then shown as a snackbar message.
    LaunchedEffect(uiState.failure) {
        val failure = uiState.failure ?: return@LaunchedEffect
        viewModel.clearError()
        snackbarHostState.applyState(HostDialogState.Message(failure))
    }

    // Closing is ignored while a save is in progress.
    fun close() {
        if (uiState.isSaving) return
        // Resetting before onClose leaves no text or state behind for the next opening that reuses
        // this keyed view model.
        viewModel.reset()
        onClose()
    }

    // Back gestures take the same path as the top bar button, so both respect the saving guard.
    BackHandler { close() }

    // Paste reads the clipboard at click time; when the clipboard gives no text, an empty string
    // is passed to pasteText.
    ImportOwnContent(
        state = uiState,
        onClose = { close() },
        onTextChanged = viewModel::onInputChanged,
        onPaste = {
            val pastedText = clipboard.getText()?.text.orEmpty()
            viewModel.pasteText(pastedText)
        },
        onSave = viewModel::save,
        snackbarHost = { HostSnackbar(snackbarHostState) },
    )
}

/**
 * Stateless content: isSaving disables the editor and paste button and swaps the save button for a
 * spinner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ImportOwnContent(
    state: ImportOwnContentState,
    onClose: () -> Unit,
    onTextChanged: (String) -> Unit,
    onPaste: () -> Unit,
    onSave: () -> Unit,
    snackbarHost: @Composable () -> Unit = {},
) {
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so focus is requested once when the content enters composition; runCatching
    // drops any exception requestFocus throws, such as when the field is not yet attached.
    LaunchedEffect(Unit) {
        runCatching { focusRequester.requestFocus() }
    }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(ResourceIds.importTitle),
                navigationIcon = {
                    BackButton(onClick = onClose)
                },
            )
        },
        snackbarHost = snackbarHost,
        containerColor = AppTheme.colors.background,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .imePadding()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the scrollable part all the height left after the save button,
            // keeping that button pinned at the bottom, while imePadding on the outer column lifts
            // both above the keyboard.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(ResourceIds.importHeadline),
                    color = AppTheme.colors.onBackground,
                    style = AppTheme.typography.headline,
                )

                TextEditorField(
                    value = state.text,
                    onValueChange = onTextChanged,
                    placeholder = stringResource(ResourceIds.importPlaceholder),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    enabled = !state.isSaving,
                    focusRequester = focusRequester,
                ) {
                    smallPrimaryButton(
                        text = stringResource(ResourceIds.pasteLabel),
                        onClick = onPaste,
                        enabled = !state.isSaving,
                    )
                }
            }

            // While saving, the button keeps its place but shows a spinner and ignores clicks, so
            // a second save cannot be started from here.
            if (state.isSaving) {
                primaryButton(
                    onClick = {},
                    modifier = Modifier.fillMaxWidth(),
                ) { CircularProgressIndicator(color = AppTheme.colors.onPrimary) }
            } else {
                primaryTextButton(
                    text = stringResource(ResourceIds.saveLabel),
                    enabled = state.isImportReady,
                    onClick = onSave,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
