/*
 * Derives text forms of a ChatMessage, mostly by branching on contentType: a label, clipboard
 * text, copy text and share text with a store link appended.
 */
package app.chat.model

/**
 * Always joins all three fields with spaces, so missing ones leave blanks; text "Hi" alone gives
 * "Hi" followed by two spaces.
 */
fun ChatMessage.toClipboardText(): String =
    "${text ?: ""} ${quote ?: ""} ${author ?: ""}"

val ChatMessage.typeLabel: String
    get() = when (contentType) {
        ContentType.VERSE -> "Verse"
        ContentType.PRAYER -> "Prayer"
        ContentType.EXPLANATION -> "Explanation"
        ContentType.GUIDANCE -> "Guidance"
        ContentType.PLAIN -> when (origin) {
            ChatOrigin.INTRO -> "Intro 1"
            ChatOrigin.SUGGESTIONS -> "Intro 2"
            else -> "Plain chat message"
        }
    }

val ChatMessage.copyText: String?
    get() = when (contentType) {
        ContentType.VERSE -> {
            // A verse needs both quote and reference; if either is null the whole getter returns
            // null.
            val verseText = quote ?: return null
            val ref = author ?: return null
            "$verseText\n-$ref"
        }
        ContentType.PRAYER -> quote
        ContentType.EXPLANATION,
        ContentType.GUIDANCE,
        ContentType.PLAIN -> null
    }

/**
 * Verses follow the same both-or-null rule as copyText, but explanations and guidance share their
 * text, and plain messages cannot be shared.
 */
fun ChatMessage.shareText(playStoreUrl: String = "https://play.google.com/store/apps/details?id=com.example.app"): String? = when (contentType) {
    ContentType.VERSE -> quote?.let { verse ->
        author?.let { ref ->
            "$verse\n-$ref\n\n$playStoreUrl"
        }
    }
    ContentType.PRAYER -> quote?.let { "$it\n\n$playStoreUrl" }
    ContentType.EXPLANATION,
    ContentType.GUIDANCE -> text?.let { "$it\n\n$playStoreUrl" }
    ContentType.PLAIN -> null
}
