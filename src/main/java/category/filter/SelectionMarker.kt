/*
 * Sets ownMix on each category from the user's own mix, which is fetched once per call.
 */
package category.filter

import com.velmerel.managers.CategoryManager
import com.velmerel.model.Category
import app.core.ContentTags
import category.CategoryKinds

class SelectionMarker : CategoryMarker {

    private fun markSelected(list: List<Category>): List<Category> {
        val ownMix = CategoryManager.getOwnMix()
        return list.map { category ->
            category.copy(
                ownMix = if (CategoryKinds.isTagBased(category)) ownMix.any {
                    ContentTags.isLockingTag(
                        it
                    )
                } else ownMix.contains(category.id)
            )
        }
    }

    override fun markAll(categories: List<Category>): List<Category> {
        return markSelected(categories)
    }
}
