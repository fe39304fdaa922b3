package app.chat.model

import com.velmerel.managers.chat.ChatTrigger

/**
 * The subject the conversation is on, sent with each message so replies stay on it. A chip's
 * trigger sets it; a reply's content type moves it, except a plain reply, which has none.
 */
enum class ChatCategory {
    VERSE,
    EXPLANATION,
    PRAYER,
    GUIDANCE;

    companion object {
        fun fromTrigger(trigger: ChatTrigger): ChatCategory = when (trigger) {
            ChatTrigger.VERSE -> VERSE
            ChatTrigger.EXPLANATION -> EXPLANATION
            ChatTrigger.PRAYER -> PRAYER
            ChatTrigger.GUIDANCE -> GUIDANCE
        }

        fun fromContentType(contentType: ContentType): ChatCategory? = when (contentType) {
            ContentType.VERSE -> VERSE
            ContentType.EXPLANATION -> EXPLANATION
            ContentType.PRAYER -> PRAYER
            ContentType.GUIDANCE -> GUIDANCE
            ContentType.PLAIN -> null
        }
    }
}
