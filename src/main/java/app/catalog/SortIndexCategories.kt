/*
 * Copies each category with isNew taken from the index node whose slug equals the category id. A
 * category with no matching node gets isNew = false. It stays untouched only when the index or its
 * node list is missing.
 */
package app.catalog

import extensions.lazyValue
import app.sorting.ContentSortDatasource
import app.sorting.nodesOf
import com.velmerel.model.Category

/**
 * Stamps [Category.isNew] from the content sort index.
 * Categories are returned unchanged when no index or node list is available.
 */
class SortIndexCategories(
    private val diskContentSortDatasource: ContentSortDatasource = ContentSortDatasource(),
) : CategoryPipeline {

    override fun prepareCategories(categories: List<Category>): List<Category> =
        categories.map { prepareCategory(it) }

    override fun prepareCategory(category: Category): Category {
        val isNew = isNew(category.id) ?: return category
        return category.copy(isNew = isNew)
    }

    private fun isNew(id: String): Boolean? {
        val nodes = sortIndex?.nodesOf() ?: return null
        // "== true" turns both a missing node and a node whose isNew is false into false.
        return nodes.firstOrNull { it.slug == id }?.isNew == true
    }

    private val sortIndex by lazyValue { diskContentSortDatasource.load() }
}
