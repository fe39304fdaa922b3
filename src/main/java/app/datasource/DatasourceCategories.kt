package app.datasource

import app.catalog.CategoryPipeline
import app.sorting.ContentSortDatasource
import app.sorting.nodesOf
import com.velmerel.model.Category

/**
 * First pass of the category pipeline: a category the content sort index lists takes the index's
 * free flag (the first node with its slug decides); categories the index does not list, and all
 * categories when there is no index, stay as they are.
 */
class DatasourceCategories(
    private val datasource: ContentSortDatasource,
) : CategoryPipeline {

    override fun prepareCategories(categories: List<Category>): List<Category> {
        val freeBySlug = freeFlags() ?: return categories
        return categories.map { category -> withIndexFlag(category, freeBySlug) }
    }

    override fun prepareCategory(category: Category): Category {
        val freeBySlug = freeFlags() ?: return category
        return withIndexFlag(category, freeBySlug)
    }

    private fun withIndexFlag(category: Category, freeBySlug: Map<String, Boolean>): Category {
        val isFree = freeBySlug[category.id] ?: return category
        return if (isFree == category.isFree) category else category.copy(isFree = isFree)
    }

    private fun freeFlags(): Map<String, Boolean>? {
        val nodes = datasource.load()?.nodesOf() ?: return null
        val flags = LinkedHashMap<String, Boolean>()
        nodes.forEach { node -> if (!flags.containsKey(node.slug)) flags[node.slug] = node.isFree }
        return flags
    }
}
