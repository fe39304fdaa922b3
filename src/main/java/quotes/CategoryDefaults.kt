package quotes

/**
 * The category the feed falls back to when a slug finds nothing and that a fresh install's own mix
 * starts with: the shipped content's free starter category, first in its sort index.
 */
object CategoryDefaults {
    fun getDefaultCategory(): String = "everyday-words"

    /** The default category's slug, the same id as [getDefaultCategory]. */
    fun defaultSlug(): String = getDefaultCategory()
}
