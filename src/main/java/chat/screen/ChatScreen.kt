/*
 * Draws the chat from ChatViewModel.uiState and sends every action back as a view-model call, so
 * the screen keeps no state of its own besides the list position. The list holds the messages and,
 * while a reply loads, a spinner as its last item. Below the list come an error row, a bookmark
 * notice and the input row. Each dialog and notice shows while its field in the state is set and
 * stays until the matching view-model call clears it. Opening the paywall, sharing a quote and
 * leaving are handed to the caller.
 */
package chat.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.components.AssistantBubble
import app.chat.components.MessageEntryAnimation
import app.chat.components.SuggestionChipsRow
import app.chat.components.UserBubble
import app.chat.model.ChatChip
import app.chat.model.ChatMessage
import app.chat.model.ChatRole
import app.chat.model.copyText
import app.chat.model.shareText
import com.velmerel.managers.Analytics
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R
import home.ThemesTopBar
import theme.AppTheme

/**
 * The chat: the conversation with its chips, the input row, and the dialogs the view model's state
 * asks for (the daily limit, a bookmark that could not be saved, leaving the chat).
 * [onPremiumActionNavigate] opens the paywall, [onShareQuote] the share screen of a reply's quote.
 */
@Composable
fun ChatScreen(
    viewModel: ChatViewModel,
    chatOrigin: String,
    onPremiumActionNavigate: () -> Unit,
    onNavigateBack: () -> Unit,
    onShareQuote: (UserQuote) -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()

    // The effect is keyed on chatOrigin, so the view is logged once when the screen enters
    // composition and again only if the origin changes, not on every recomposition.
    LaunchedEffect(chatOrigin) {
        Analytics.logEvent("Chat - Viewed", mapOf("Origin" to chatOrigin))
    }
    // Keeps the newest message in view.
    LaunchedEffect(state.messages.size, state.isLoading) {
        // The spinner counts as one more item. With 5 messages and a reply loading, count is 6 and
        // the list scrolls to index 5, the spinner. When loading ends, the key changes and the
        // list scrolls back to index 4.
        val count = state.messages.size + if (state.isLoading) 1 else 0
        // An empty chat gives a count of 0, and this guard keeps the list from scrolling to index
        // -1.
        if (count > 0) listState.animateScrollToItem(count - 1)
    }

    AppTheme {
        // imePadding lifts the whole column above the keyboard, so the input row stays in view.
        Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).imePadding()) {
            ThemesTopBar(title = stringResource(R.string.chat_title), onNavigate = viewModel::setFavoriteFlag)
            LazyColumn(
                state = listState,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Messages are keyed by id. A message absent from favorites or bookmarks gets
                // null, which == true turns into false. Share uses copyText first, then
                // shareText(), and does nothing when both are null.
                items(state.messages, key = { it.id }) { message ->
                    ChatMessageItem(
                        message = message,
                        isFavorite = state.favorites[message.id] == true,
                        isSaved = state.bookmarks[message.id] == true,
                        isLast = message.id == state.messages.lastOrNull()?.id,
                        isLoading = state.isLoading,
                        onFavorite = { viewModel.toggleFavorite(message.id) },
                        onBookmark = { viewModel.toggleBookmark(message.id) },
                        onShare = {
                            val text = message.copyText ?: message.shareText()
                            if (text != null) onShareQuote(UserQuote(quote = text, source = message.author))
                        },
                        onChip = viewModel::onChipSelected,
                    )
                }
                // The spinner sits after the last message and is the extra item that the scroll
                // effect counts.
                if (state.isLoading) {
                    item { CircularProgressIndicator(modifier = Modifier.padding(16.dp)) }
                }
            }
            // The error row stays until its OK button calls resetSheetState.
            if (state.hasError) {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.chat_error),
                        color = AppTheme.colors.error,
                        modifier = Modifier.weight(1f),
                    )
                    TextButton(onClick = viewModel::resetSheetState) { Text(stringResource(android.R.string.ok)) }
                }
            }
            // The bookmark notice names alert.collectionName and stays until its OK button calls
            // hideSuggestions.
            state.bookmarkAlert?.let { alert ->
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.chat_saved_to, alert.collectionName),
                        color = AppTheme.colors.textPrimary,
                        modifier = Modifier.weight(1f),
                    )
                    TextButton(onClick = viewModel::hideSuggestions) { Text(stringResource(android.R.string.ok)) }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The text belongs to the view model, so each keystroke goes to updateInputText
                // and shows once the state returns it.
                OutlinedTextField(
                    value = state.inputText,
                    onValueChange = viewModel::updateInputText,
                    placeholder = { Text(stringResource(R.string.chat_input_hint)) },
                    modifier = Modifier.weight(1f),
                )
                // Send is disabled for blank input and while a reply loads, so this button starts
                // no second request while one is pending.
                Button(
                    onClick = viewModel::onMessageSent,
                    enabled = state.inputText.isNotBlank() && !state.isLoading,
                ) {
                    Text(stringResource(R.string.chat_send))
                }
            }
        }

        // The daily limit was reached: the paywall lifts it.
        if (state.lastSentAt != null) {
            // This dialog shows while lastSentAt is non-null. Every way out calls resetInputState,
            // and the confirm button calls it before opening the paywall, so the dialog is gone
            // when the user comes back.
            AlertDialog(
                onDismissRequest = viewModel::resetInputState,
                text = { Text(stringResource(R.string.chat_limit_reached)) },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.resetInputState()
                        onPremiumActionNavigate()
                    }) { Text(stringResource(R.string.chat_go_premium)) }
                },
                dismissButton = {
                    TextButton(onClick = viewModel::resetInputState) { Text(stringResource(android.R.string.cancel)) }
                },
            )
        }

        // A bookmark that could not be saved: the quote can still be shared.
        state.quote?.let { quote ->
            AlertDialog(
                onDismissRequest = viewModel::clearError,
                text = { Text(stringResource(R.string.chat_bookmark_failed)) },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.clearError()
                        onShareQuote(quote)
                    }) { Text(stringResource(R.string.share)) }
                },
                dismissButton = {
                    TextButton(onClick = viewModel::clearError) { Text(stringResource(android.R.string.cancel)) }
                },
            )
        }

        // Back was pressed: leaving is confirmed here.
        if (state.favoriteSheetOpen) {
            // This dialog shows while favoriteSheetOpen is set. Every way out calls clearFeedback,
            // and leaving calls it before onNavigateBack.
            AlertDialog(
                onDismissRequest = viewModel::clearFeedback,
                text = { Text(stringResource(R.string.chat_leave)) },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.clearFeedback()
                        onNavigateBack()
                    }) { Text(stringResource(android.R.string.ok)) }
                },
                dismissButton = {
                    TextButton(onClick = viewModel::clearFeedback) { Text(stringResource(android.R.string.cancel)) }
                },
            )
        }
    }
}

/**
 * Draws one message inside the entry animation. A USER message gets the user's bubble, and any
 * other role gets the assistant's bubble with favorite, save and share actions.
 */
@Composable
private fun ChatMessageItem(
    message: ChatMessage,
    isFavorite: Boolean,
    isSaved: Boolean,
    isLast: Boolean,
    isLoading: Boolean,
    onFavorite: () -> Unit,
    onBookmark: () -> Unit,
    onShare: () -> Unit,
    onChip: (ChatChip) -> Unit,
) {
    Column {
        MessageEntryAnimation {
            if (message.role == ChatRole.USER) {
                UserBubble(message)
            } else {
                AssistantBubble(
                    message = message,
                    isFavorite = isFavorite,
                    isSaved = isSaved,
                    onFavoriteClick = onFavorite,
                    onSaveClick = onBookmark,
                    onShareClick = onShare,
                )
            }
        }
        // Only the latest message offers its chips, and not while a reply is on its way.
        if (isLast && !isLoading && message.chips.isNotEmpty()) {
            // The tapped chip goes straight to the view model's onChipSelected.
            SuggestionChipsRow(chips = message.chips, onChipClicked = onChip)
        }
    }
}
