package com.velmerel.managers.muted

/**
 * Tells muted words from muted quotes: the muted list holds both, and a word is one run of
 * characters without spaces (surrounding spaces aside).
 */
object MutedWordValidator {
    fun isWord(text: String): Boolean {
        val value = text.trim()
        return value.isNotEmpty() && value.none { it.isWhitespace() }
    }
}
