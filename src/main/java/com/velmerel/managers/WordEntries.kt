package com.velmerel.managers

import com.velmerel.model.UserQuote

/** A vocabulary quote's word and, when asked for, the gloss that follows it in the text. */
data class WordEntry(val word: String, val definition: String?)

/**
 * The word of a vocabulary quote, whose text is "<word> @ <part of speech>" (e.g. "cite @ verb").
 * With [withDefinition] the part after the separator is kept as the definition; a text without
 * the separator is all word.
 */
fun UserQuote.toWordEntry(withDefinition: Boolean = false): WordEntry {
    val word = quote.substringBefore(" @ ").trim()
    val definition = if (withDefinition && " @ " in quote) quote.substringAfter(" @ ").trim() else null
    return WordEntry(word = word, definition = definition)
}
