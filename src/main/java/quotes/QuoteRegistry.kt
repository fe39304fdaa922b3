package quotes

/**
 * The quotes category the content keeps outside the catalogue: "quotes" in English, "quotes-<language>"
 * in another language (e.g. "quotes-es"). It is always free, stays reserved in the catalogue and never
 * takes part in the free rotation.
 */
object QuoteRegistry {
    private const val QUOTES_SLUG = "quotes"

    fun contains(slug: String): Boolean = slug == QUOTES_SLUG || slug.startsWith("$QUOTES_SLUG-")
}
