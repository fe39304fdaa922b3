package chat.screen

import app.chat.model.ChatMessage
import app.theme.Theme2
import com.velmerel.model.UserQuote

/** The alert shown after a chat quote was saved into the collection [collectionName]. */
data class BookmarkAlert(
    val collectionName: String,
    val quote: UserQuote,
)

/**
 * What the chat screen shows: the [theme], the conversation, the input being typed, the
 * favourite/bookmark flags per message id, and the quote or alert currently open.
 */
data class ChatUiState(
    val theme: Theme2,
    val messages: List<ChatMessage> = emptyList(),
    val inputText: String = "",
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val favorites: Map<String, Boolean> = emptyMap(),
    val bookmarks: Map<String, Boolean> = emptyMap(),
    val bookmarkAlert: BookmarkAlert? = null,
    val quote: UserQuote? = null,
    val favoriteSheetOpen: Boolean = false,
    val lastSentAt: Long? = null,
)
