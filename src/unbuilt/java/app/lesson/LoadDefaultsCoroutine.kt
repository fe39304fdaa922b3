/*
 * Returns filterCategoryTitle applied to the view model's category and the manager version.
 */
package app.lesson

import com.velmerel.managers.CategoryManager2

suspend fun loadDefaultsCoroutine(viewModel: EvnoNixViewModel) =
    filterCategoryTitle(viewModel.category, CategoryManager2.version)
