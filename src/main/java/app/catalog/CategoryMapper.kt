package app.catalog

import com.velmerel.model.Category

/**
 * Runs categories through a list of [CategoryPipeline] passes, in the list's order: whole lists
 * through prepareCategories, a single category through prepareCategory.
 */
object CategoryMapper {

    fun mapAll(categories: List<Category>, pipelines: List<CategoryPipeline>): List<Category> =
        pipelines.fold(categories) { current, pass -> pass.prepareCategories(current) }

    /** A missing category stays missing. */
    fun map(category: Category?, pipelines: List<CategoryPipeline>): Category? {
        category ?: return null
        return pipelines.fold(category) { current, pass -> pass.prepareCategory(current) }
    }
}
