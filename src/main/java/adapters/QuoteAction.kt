package adapters

/**
 * What the user asked for on the quote at [position] of a quote list.
 */
sealed class QuoteAction(open val position: Int) {
    /** The same as [position]. */
    val index: Int get() = position

    data class Open(override val position: Int) : QuoteAction(position)
    data class Share(override val position: Int) : QuoteAction(position)
    data class ShareImage(override val position: Int) : QuoteAction(position)
    data class ShareExternal(override val position: Int) : QuoteAction(position)
    data class Copy(override val position: Int) : QuoteAction(position)
    data class CopyQuote(override val position: Int) : QuoteAction(position)
    data class Favorite(override val position: Int) : QuoteAction(position)
    data class Unfavorite(override val position: Int) : QuoteAction(position)
    data class AddToCollection(override val position: Int) : QuoteAction(position)
    data class RemoveFromCollection(override val position: Int) : QuoteAction(position)
    data class Remove(override val position: Int) : QuoteAction(position)
    data class ShowOptions(override val position: Int) : QuoteAction(position)
}
