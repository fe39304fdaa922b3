package quotes

import app.model.misc.CategoryId

/**
 * The category the feed falls back to when a slug finds nothing: the default category
 * (CategoryId.Default, whose language variants are "general-…").
 */
object CategoryDefaults {
    fun getDefaultCategory(): String = CategoryId.Default.id

    /** The default category's slug, the same id as [getDefaultCategory]. */
    fun defaultSlug(): String = getDefaultCategory()
}
