package placeholders

/** The mark in a quote's text that the user's name (a Placeholder's value) stands in for. */
const val NAME_PLACEHOLDER = "*name*"

/** The kinds of placeholder a quote's text can hold, each with the mark that stands for it. */
enum class PlaceholderType(val key: String) {
    Name(NAME_PLACEHOLDER),
}

/** Whether this text holds the name placeholder, e.g. "Keep going, *name*". */
fun String.containsPlaceholder(): Boolean = contains(NAME_PLACEHOLDER)

/** The placeholder checks for callers that pass the text. */
object PlaceholderChecker {

    /** Whether [text] holds the name placeholder. */
    @JvmStatic
    fun hasPlaceholder(text: String): Boolean = text.containsPlaceholder()

    @JvmStatic
    fun containsPlaceholder(text: String): Boolean = hasPlaceholder(text)

    @JvmStatic
    fun hasNamePlaceholder(text: String): Boolean = hasPlaceholder(text)
}
