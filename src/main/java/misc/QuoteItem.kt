package misc

import com.velmerel.model.UserQuote

/**
 * A word in a list that the user picks from: the [quote], whether it is already saved elsewhere
 * ([isExcluded], e.g. among the favorites) or picked ([isSelected], e.g. in the collection), its
 * [translation] once looked up, and whether it may be picked at all ([isSelectable]).
 */
data class QuoteItem(
    val quote: UserQuote,
    val isExcluded: Boolean,
    val isSelected: Boolean,
    val translation: String? = null,
    val isSelectable: Boolean = true,
)
