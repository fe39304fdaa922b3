/*
 * Sets each category's locked flag from the owned mix ids, which are fetched once per call.
 */
package app.catalog

import app.core.ContentTags
import category.CategoryKinds
import com.velmerel.managers.CategoryManager
import com.velmerel.model.Category

/** Lock marking: depends only on category data and the owned mix ids. */
class CategoryLockMarker : CategoryPipeline {
    override fun prepareCategories(categories: List<Category>): List<Category> {
        val owned = CategoryManager.getOwnMixIds()
        return categories.map { category ->
            val locked = if (CategoryKinds.isTagBased(category)) {
                // Ignores the category itself, so every tag-based category in a call gets the same
                // value.
                owned.any(ContentTags::isLockingTag)
            } else {
                owned.contains(category.id)
            }
            category.copy(locked = locked)
        }
    }
}
