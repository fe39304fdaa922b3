package app.chat.model

import java.util.concurrent.ConcurrentHashMap

/**
 * The chat server's answers to intro chips, kept by chip id while a reply is pending, so a chip
 * tapped again answers without a new request. Cleared after each reply.
 */
object ChatCache {

    private val intros = ConcurrentHashMap<String, ChatMessage>()

    fun get(id: String): ChatMessage? = intros[id]

    fun put(id: String, message: ChatMessage) {
        intros[id] = message
    }

    fun clear() {
        intros.clear()
    }
}
