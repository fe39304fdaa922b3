package feed

/**
 * A fetched page of feed items and the cursor the next page starts from (null when there is none).
 */
data class FeedPage(
    val items: List<FeedItem> = emptyList(),
    val cursor: String? = null,
) {

    /**
     * These items followed by [other]'s items whose quote is not already here; the cursor is
     * [other]'s, since it was fetched last.
     */
    fun merge(other: FeedPage): FeedPage {
        val ids = items.mapTo(HashSet()) { it.quote.id }
        return FeedPage(
            items = items + other.items.filter { it.quote.id !in ids },
            cursor = other.cursor,
        )
    }
}
