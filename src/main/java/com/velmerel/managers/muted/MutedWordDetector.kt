package com.velmerel.managers.muted

/**
 * Tells which muted entries are words for the feed's word filter: plain, non-blank entries.
 * Topic and author entries ("topic:…", "author:…") are matched by MutedContentFilter instead.
 */
object MutedWordDetector {
    fun isValid(entry: String): Boolean = entry.isNotBlank() && MutedPrefixCodec.isPlainQuote(entry)
}
