package sections

import com.velmerel.model.UserQuote

/**
 * The parts the feed is built from besides its quotes: a header with its title, the quote the feed
 * was opened with (none when it was opened plainly), and a footer shown on first use.
 */
sealed class FeedSection {

    data class Header(val title: String) : FeedSection()

    data class Quote(val quote: UserQuote?) : FeedSection()

    class Footer : FeedSection() {
        override fun equals(other: Any?): Boolean = other is Footer
        override fun hashCode(): Int = Footer::class.hashCode()
        override fun toString(): String = "Footer"
    }
}
