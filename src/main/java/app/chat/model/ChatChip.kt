/*
 * Pairs a title with a trigger and origin; internalId is a fresh random UUID per instance unless
 * given, and id may be null.
 */
package app.chat.model

import com.velmerel.managers.chat.ChatTrigger
import java.util.UUID

data class ChatChip(
    val internalId: String = UUID.randomUUID().toString(),
    val id: String? = null,
    val title: String,
    val trigger: ChatTrigger,
    val origin: ChatOrigin,
)
