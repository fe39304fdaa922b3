/*
 * Sets flags on category copies; mark wraps one item through markAll.
 */
package category.filter

import com.velmerel.model.Category

interface CategoryMarker {
    fun markAll(categories: List<Category>): List<Category>
    fun mark(category: Category): Category = markAll(listOf(category)).first()
}
