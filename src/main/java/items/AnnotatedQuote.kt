package items

import com.velmerel.model.UserQuote

/**
 * A quote as a list shows it: whether the user has saved it and put it in a collection, the
 * dictionary [definition] of its word once looked up, and whether that definition is shown
 * ([showDefinition] is false for quotes of the language-learning categories).
 */
data class AnnotatedQuote(
    val quote: UserQuote,
    val isSaved: Boolean,
    val isInCollection: Boolean,
    val definition: String? = null,
    val showDefinition: Boolean = true,
)
