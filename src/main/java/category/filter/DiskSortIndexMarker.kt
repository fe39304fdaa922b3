/*
 * Sets each category's isNew flag from a content sort index loaded from disk, matching index nodes
 * by slug against the category id.
 */
package category.filter

import com.velmerel.content.sort.ContentSortIndex
import com.velmerel.model.Category
import app.sorting.ContentSortDatasource as DiskContentSortDatasource
import app.sorting.nodesOf as toCategoryNodes
import extensions.lazyValue

class DiskSortIndexMarker(
    private val diskContentSortDatasource: DiskContentSortDatasource =
        DiskContentSortDatasource()
) : CategoryMarker {

    /**
     * Loaded once, on first access; a null index leaves every category unchanged.
     */
    private val index: ContentSortIndex? by lazyValue { diskContentSortDatasource.load() }

    override fun markAll(categories: List<Category>): List<Category> {
        return categories.map { mark(it) }
    }

    override fun mark(category: Category): Category {
        // Without a sort index the category is returned untouched
        val nodes = index?.toCategoryNodes() ?: return category
        val node = nodes.firstOrNull { it.slug == category.id }
        // A category absent from the index gets isNew false.
        return category.copy(isNew = node?.isNew ?: false)
    }

}
