package app.chat.model

/** Where a chat message or chip came from: the opening intro, the follow-up suggestions, or the chat's own content. */
enum class ChatOrigin {
    INTRO,
    SUGGESTIONS,
    CHAT_CONTENT
}
