/*
 * Runs categories through a chain of passes, each turning a category list into a new list.
 * prepareCategory returns its input unchanged unless a pass overrides it, so a pass that only
 * works on whole lists needs just prepareCategories.
 */
package app.catalog

import android.content.Context
import app.datasource.DatasourceCategories
import app.sorting.ContentSortDatasource
import com.velmerel.model.Category

/**
 * Pass over categories. [createPipelines] returns the default passes in this order:
 *  1. [DatasourceCategories]
 *  2. [CategoryAccessFilter]
 *  3. [CategoryLockMarker] — sets locked flags from the owned mix ids.
 *  4. [SortIndexCategories] — stamps isNew from the content sort index.
 */
interface CategoryPipeline {

    fun prepareCategories(categories: List<Category>): List<Category>

    fun prepareCategory(category: Category) = category

    companion object {
        /**
         * A new list is built on every call, so each caller gets its own pass instances, each with
         * its own datasource.
         */
        fun createPipelines(context: Context): List<CategoryPipeline> = buildList {
            add(DatasourceCategories(ContentSortDatasource()))
            add(CategoryAccessFilter(context))
            add(CategoryLockMarker())
            add(SortIndexCategories())
        }
    }
}
