package com.velmerel.model

/** How a word's reading reaches the user: shown as text, or also read aloud by a device voice. */
enum class TranslationType {
    TEXT,
    VOICE
}
