/*
 * Runs a chat screen's state as a single StateFlow of ChatUiState. Each user turn, whether from a
 * chip or typed text, first passes the daily quota and then runs a repository call through
 * runWithLoading, which appends the reply. The intro is loaded once at construction, and a trigger
 * that arrives before the intro is ready is held until it can be matched to an intro chip. The
 * last verse reply, the active category and the last suggestion title carry over between turns and
 * shape later requests. Bookmark and favorite flags are kept per message id through one cached
 * UserQuote per message.
 */
package chat.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.model.BibleChatLimiter
import app.chat.model.ChatCache
import app.chat.model.ChatCategory
import app.chat.model.ChatChip
import app.chat.model.ContentType as ChatContentType
import app.chat.model.ChatMessage
import app.chat.model.ChatOrigin
import app.chat.model.ChatRepository
import app.chat.model.ChatRole
import app.chat.model.copyText
import app.chat.quotereport.BookmarkQuote
import app.chat.quotereport.BookmarkResult
import app.chat.quotereport.MarkAsFavorite
import app.collections.CollectionRepository
import app.defaults.DefaultThemeProvider
import utils.localizedContext as localized
import com.velmerel.vocabulary.R
import app.theme.Theme2
import com.velmerel.managers.AppDependencies
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.ThemeEvents
import com.velmerel.managers.ThemeManager
import com.velmerel.managers.UsernameHistory
import com.velmerel.managers.chat.ChatTrigger
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.UUID

class ChatViewModel(
    private val repository: ChatRepository = ChatRepository(),
    private val markAsFavorite: MarkAsFavorite = MarkAsFavorite(),
    private val bookmarkQuote: BookmarkQuote = BookmarkQuote(),
) : ViewModel() {

    /**
     * Each source is wrapped in runCatching, so a source that throws is skipped just like one that
     * returns null; the default provider is called last and is not guarded.
     */
    companion object {
        // Falls back through the theme sources until one yields a theme.
        private fun resolveConfig(): Theme2 =
            runCatching { ThemeEvents.instance.currentTheme() }.getOrNull()
                ?: runCatching { ThemeManager.getCurrentTheme() }.getOrNull()
                ?: DefaultThemeProvider.get()
    }

    /**
     * The theme is resolved once, when the view model is built, and nothing here updates it later.
     */
    private val state = MutableStateFlow(ChatUiState(theme = resolveConfig()))
    val uiState: StateFlow<ChatUiState> = state.asStateFlow()

    /**
     * Holds at most one trigger; a newer trigger replaces it until an intro chip matching it has
     * been found.
     */
    private var pendingTrigger: ChatTrigger? = null
    /**
     * The latest reply whose content type is VERSE; it supplies the author and text for later
     * requests and decides which chip filterHiddenChips drops.
     */
    private var selectedVerse: ChatMessage? = null
    private var activeCategory: ChatCategory? = null
    /**
     * Title of the most recent SUGGESTIONS chip, used as fallback text by resolveChipText.
     */
    private var lastSuggestion: String? = null

    /**
     * Keyed by message id, so repeated bookmark or favorite calls on one message reuse the same
     * UserQuote and its random id for the life of this view model.
     */
    private val userQuotes = mutableMapOf<String, UserQuote>()

    private fun getOrCreateUserQuote(message: ChatMessage): UserQuote? {
        // Messages without copyText get no quote, and the bookmark, favorite and load callers then
        // do nothing for them.
        val content = message.copyText ?: return null
        return userQuotes.getOrPut(message.id) {
            UserQuote(
                quote = content,
                id = UUID.randomUUID().toString(),
            )
        }
    }

    init {
        loadInitialMessages()
    }

    private fun loadInitialMessages() {
        viewModelScope.launch {
            try {
                val intro = repository.loadIntro()
                val personalized = personalizeIntro(intro)
                state.update { it.copy(messages = it.messages + personalized) }
                // Runs after the intro is appended, so a trigger that came in during loading now
                // finds its chip; if loading throws, the trigger stays pending.
                consumePendingTrigger()
            } catch (e: Throwable) {
                state.update { it.copy(hasError = true) }
            }
        }
    }

    fun handleTrigger(trigger: ChatTrigger) {
        pendingTrigger = trigger
        consumePendingTrigger()
    }

    // Runs the pending trigger once the intro message offering its chip is present.
    private fun consumePendingTrigger() {
        // Only the first message that is an intro or carries an intro chip is searched; if it has
        // no chip for this trigger, the trigger stays pending.
        val trigger = pendingTrigger ?: return
        val message = state.value.messages.firstOrNull { msg ->
            msg.origin == ChatOrigin.INTRO || msg.chips?.any { it.origin == ChatOrigin.INTRO } == true
        } ?: return
        val chip = message.chips?.firstOrNull { it.trigger == trigger } ?: return
        // Cleared before the chip runs so a later consumePendingTrigger call cannot replay it.
        pendingTrigger = null
        onChipSelected(chip)
    }

    fun onChipSelected(chip: ChatChip) {
        // The category changes even when the quota check below rejects the turn.
        activeCategory = ChatCategory.fromTrigger(chip.trigger)
        // A rejected turn appends nothing and only stamps lastSentAt with the current time.
        if (!BibleChatLimiter.tryConsumeDailyQuota()) {
            resetLoadingState()
            return
        }
        state.update {
            it.copy(messages = it.messages + ChatMessage(role = ChatRole.USER, text = chip.title))
        }

        if (chip.origin == ChatOrigin.SUGGESTIONS) {
            lastSuggestion = chip.title
        }

        // The text is resolved after the user message is appended; that message is not an
        // assistant message, so PRAYER's lookup still finds the previous reply.
        val message = resolveChipText(chip)
        val verseAuthor = if (chip.trigger == ChatTrigger.VERSE) selectedVerse?.author else null

        runWithLoading {
            when (chip.origin) {
                // A missing id throws inside the block, so it ends in runWithLoading's catch as
                // hasError with loading cleared.
                ChatOrigin.INTRO -> repository.fetchIntro(chip.trigger, checkNotNull(chip.id) { "intro chip has no id" })
                ChatOrigin.SUGGESTIONS, ChatOrigin.CHAT_CONTENT -> repository.fetchReply(
                    chip.trigger,
                    message,
                    verseAuthor,
                )
            }
        }
    }

    /**
     * EXPLANATION with a selected verse whose quote is "Q" and author is "A" gives "Q -A", and a
     * missing part becomes empty, as in "Q -". PRAYER prefers the newest assistant reply if it is
     * a verse, then the quote of the newest PRAYER message, then lastSuggestion. The result may be
     * null.
     */
    private fun resolveChipText(chip: ChatChip): String? {
        return when (chip.trigger) {
            ChatTrigger.EXPLANATION -> selectedVerse?.let {
                "${it.quote.orEmpty()} -${it.author.orEmpty()}"
            } ?: lastSuggestion
            ChatTrigger.PRAYER -> {
                val lastRelevant = state.value.messages.lastOrNull {
                    it.role == ChatRole.ASSISTANT
                }
                if (lastRelevant?.contentType == ChatContentType.VERSE) {
                    "${lastRelevant.quote.orEmpty()} -${lastRelevant.author.orEmpty()}"
                } else {
                    val lastPrayer = state.value.messages.lastOrNull {
                        it.contentType == ChatContentType.PRAYER
                    }
                    lastPrayer?.quote ?: lastSuggestion
                }
            }
            ChatTrigger.VERSE, ChatTrigger.GUIDANCE -> lastSuggestion
        }
    }

    fun onMessageSent() {
        val text = state.value.inputText.trim()
        // Blank input returns before the quota is used.
        if (text.isEmpty()) return
        if (!BibleChatLimiter.tryConsumeDailyQuota()) {
            resetLoadingState()
            return
        }
        state.update {
            it.copy(
                messages = it.messages + ChatMessage(
                    role = ChatRole.USER,
                    text = text,
                ),
                inputText = "",
            )
        }

        val lastRelevant = state.value.messages.lastOrNull {
            it.role == ChatRole.ASSISTANT
        }

        // The parts are joined with no separator between text and quote: text "Hi", quote "Q" and
        // author "A" give "HiQ -A", and if all three are null the result is null.
        val context = buildString {
            lastRelevant?.text?.let { append(it) }
            lastRelevant?.quote?.let { append(it) }
            lastRelevant?.author?.let { append(" -").append(it) }
        }.ifEmpty { null }

        // Sent with every typed message, whatever the trigger of the current category.
        val poet = selectedVerse?.author

        runWithLoading {
            repository.sendMessage(
                message = text,
                context = context,
                category = activeCategory,
                poet = poet,
            )
        }
    }

    /**
     * isLoading is set before the coroutine starts; any Throwable from the block or the steps
     * after it clears loading and sets hasError.
     */
    private fun runWithLoading(block: suspend () -> ChatMessage) {
        state.update { it.copy(isLoading = true) }

        viewModelScope.launch {
            try {
                val reply = block()
                // The chips are filtered using the verse selected before this reply, so the first
                // VERSE reply still drops "different_verse".
                val sanitized = reply.copy(chips = filterHiddenChips(reply.chips))
                if (sanitized.contentType == ChatContentType.VERSE) {
                    selectedVerse = sanitized
                }
                // The category changes only when the content type maps to one; otherwise the
                // previous category stays.
                ChatCategory.fromContentType(sanitized.contentType)?.let { activeCategory = it }
                state.update {
                    it.copy(
                        messages = it.messages + sanitized,
                        isLoading = false,
                    )
                }
                // Clearing the cache is launched on its own coroutine after the state update and
                // is not awaited.
                viewModelScope.launch(Dispatchers.IO) { ChatCache.clear() }
            } catch (e: Throwable) {
                state.update { it.copy(isLoading = false, hasError = true) }
            }
        }
    }

    // Without a selected verse there is nothing to swap, otherwise the verse is already shown.
    private fun filterHiddenChips(chips: List<ChatChip>): List<ChatChip> {
        // With no selected verse, "different_verse" chips are removed; once a verse is selected,
        // "show_verse" chips are removed instead.
        val hiddenId = if (selectedVerse == null) "different_verse" else "show_verse"
        return chips.filter { it.id != hiddenId }
    }

    /**
     * Unknown ids and messages without copyText are ignored. Added marks the message and raises an
     * alert naming the collection, Removed unmarks it, and Error or Failed put the quote into the
     * state's quote field.
     */
    fun toggleBookmark(messageId: String) {
        val message = state.value.messages.find { it.id == messageId } ?: return
        val quote = getOrCreateUserQuote(message) ?: return

        viewModelScope.launch {
            when (val result = bookmarkQuote.invoke(quote)) {
                is BookmarkResult.Added -> state.update {
                    it.copy(
                        bookmarks = it.bookmarks + (messageId to true),
                        bookmarkAlert = BookmarkAlert(
                            collectionName = result.collection.name,
                            quote = quote,
                        ),
                    )
                }

                is BookmarkResult.Removed -> state.update {
                    it.copy(bookmarks = it.bookmarks + (messageId to false))
                }

                BookmarkResult.Error,
                BookmarkResult.Failed -> state.update { it.copy(quote = quote) }
            }
        }
    }

    fun hideSuggestions() {
        // Clears only the bookmark alert.
        state.update { it.copy(bookmarkAlert = null) }
    }

    fun toggleFavorite(messageId: String) {
        val message = state.value.messages.find { it.id == messageId } ?: return
        val quote = getOrCreateUserQuote(message) ?: return

        viewModelScope.launch {
            // The returned flag is stored as the message's favorite state as is.
            val isFavorite = markAsFavorite.invoke(quote)
            state.update {
                it.copy(favorites = it.favorites + (messageId to isFavorite))
            }
        }
    }

    fun loadUserQuotes() {
        viewModelScope.launch {
            // Quotes are created on the calling dispatcher, and only the membership checks below
            // run on IO.
            val quotes = state.value.messages.mapNotNull { message ->
                getOrCreateUserQuote(message)?.let { message.id to it }
            }
            val (favorites, bookmarks) = withContext(Dispatchers.IO) {
                val favorites = mutableMapOf<String, Boolean>()
                val bookmarks = mutableMapOf<String, Boolean>()

                quotes.forEach { (id, quote) ->
                    favorites[id] = FavoritesManager.isFavorite(quote)
                    bookmarks[id] = CollectionRepository.contains(quote)
                }
                favorites to bookmarks
            }

            // Both maps are replaced whole, so flags for messages that no longer have a quote are
            // dropped.
            state.update {
                it.copy(
                    favorites = favorites,
                    bookmarks = bookmarks,
                )
            }
        }
    }

    fun showQuote(quote: UserQuote) {
        state.update { it.copy(quote = quote) }
    }

    fun resetSheetState() {
        state.update { it.copy(hasError = false) }
    }

    fun updateInputText(text: String) {
        state.update { it.copy(inputText = text) }
    }

    fun clearError() {
        // Clears the quote field that showQuote and a failed bookmark set.
        state.update { it.copy(quote = null) }
    }

    fun setFavoriteFlag() {
        state.update { it.copy(favoriteSheetOpen = true) }
    }

    fun clearFeedback() {
        state.update { it.copy(favoriteSheetOpen = false) }
    }

    private fun resetLoadingState() {
        // Stamped only when the daily quota rejects a turn; resetInputState clears it again.
        state.update { it.copy(lastSentAt = System.currentTimeMillis()) }
    }

    fun resetInputState() {
        state.update { it.copy(lastSentAt = null) }
    }

    /**
     * Only intro messages are changed. A missing or blank stored username, or a blank localized
     * greeting, leaves the message as loaded; otherwise its text becomes the greeting formatted
     * with the trimmed username.
     */
    private fun personalizeIntro(message: ChatMessage): ChatMessage {
        return if (message.origin == ChatOrigin.INTRO) {
            val username = UsernameHistory.getStoredUsername()?.trim().orEmpty().takeIf { it.isNotBlank() }
                ?: return message

            val localizedText = AppDependencies.getContext().localized()
                .getString(R.string.chat_intro_greeting, username)
            if (localizedText.isNotBlank()) {
                message.copy(text = localizedText)
            } else {
                message
            }
        } else {
            message
        }
    }
}
