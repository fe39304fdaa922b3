package com.velmerel.managers.chat

/** What a chat chip asks the assistant for. */
enum class ChatTrigger {
    VERSE,
    EXPLANATION,
    PRAYER,
    GUIDANCE
}
