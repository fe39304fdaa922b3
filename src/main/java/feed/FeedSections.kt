package feed

import sections.FeedSection

/** The sections of a feed, read from the items they are attached to. */
object FeedSections {

    /** Every section attached to [items], in item order. */
    fun of(items: List<FeedItem>): List<FeedSection> = items.flatMap { it.sections }
}
