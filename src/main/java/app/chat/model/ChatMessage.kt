/*
 * Holds one chat entry; only role is required, id defaults to a random UUID and contentType to
 * PLAIN.
 */
package app.chat.model

import java.util.UUID

data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val role: ChatRole,
    val contentType: ContentType = ContentType.PLAIN,
    val origin: ChatOrigin? = null,
    val text: String? = null,
    val quote: String? = null,
    val author: String? = null,
    val chips: List<ChatChip> = emptyList(),
    val prompt: String? = null,
)
