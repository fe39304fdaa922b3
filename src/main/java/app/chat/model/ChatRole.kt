package app.chat.model

/** Who wrote a chat message: the user or the assistant. */
enum class ChatRole {
    USER,
    ASSISTANT
}
