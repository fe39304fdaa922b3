package managers

import com.velmerel.model.UserQuote
import utils.DateUtils

/**
 * Orders of the favorites list's entries (their text, then " %% " and the date when they have
 * one), as its sort menu picks them: [Ascending] by date, [Descending] A to Z.
 */
object FavoriteOrder {

    /** By date, oldest first (an entry with no date first): the list's default, "By date". */
    class Ascending : Comparator<String> {
        override fun compare(first: String, second: String): Int = dateOf(first).compareTo(dateOf(second))
    }

    /** By the text, A to Z, ignoring case: the menu's "A to Z". */
    class Descending : Comparator<String> {
        override fun compare(first: String, second: String): Int =
            String.CASE_INSENSITIVE_ORDER.compare(first, second)
    }

    private fun dateOf(entry: String): Long =
        entry.substringAfter(" ${UserQuote.DATE_SEPARATOR} ", "").takeIf { it.isNotEmpty() }
            ?.let { DateUtils.parse(it, UserQuote.DATE_PATTERN)?.time } ?: 0L
}
