package managers

/**
 * Orders of the favorites list's entries (their text, then " %% " and the date when they have
 * one): alphabetical by the text, ignoring case.
 */
object FavoriteOrder {

    /** A to Z. */
    class Ascending : Comparator<String> {
        override fun compare(first: String, second: String): Int =
            String.CASE_INSENSITIVE_ORDER.compare(first, second)
    }

    /** Z to A. */
    class Descending : Comparator<String> {
        override fun compare(first: String, second: String): Int =
            String.CASE_INSENSITIVE_ORDER.compare(second, first)
    }
}
