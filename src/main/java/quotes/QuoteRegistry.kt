package quotes

/**
 * Categories the app keeps outside the content catalogue: the default category
 * ([CategoryDefaults.defaultSlug]). They are always free and never take part in the free rotation.
 */
object QuoteRegistry {

    fun contains(slug: String): Boolean = slug == CategoryDefaults.defaultSlug()
}
