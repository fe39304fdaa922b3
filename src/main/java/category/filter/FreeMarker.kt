/*
 * Marks categories free by OR-ing a settings flag, membership in the content manager's category
 * ids, the quotes id for the current language and the category's existing isFree value.
 */
package category.filter

import android.content.Context
import com.velmerel.managers.ContentManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Category

class FreeMarker(private val context: Context) : CategoryMarker {

    private fun markFree(categories: List<Category>): List<Category> {
        val always = SettingsManager.alwaysTrue()
        val freeIds = ContentManager.categories(
            context
        ).map {
            it.id
        }.toSet()
        // Builds the quotes id for the current language, e.g. "en" gives "quotes" and "fr" gives
        // "quotes-fr".
        val quote = SettingsManager.getLanguage().let {
            if (it == "en") "quotes" else "quotes-${it}"
        }
        // Because the old isFree is part of the OR, an already free category is never unmarked.
        return categories.map { category ->
            category.copy(
                isFree = always || freeIds.contains(category.id) ||
                        category.id == quote || category.isFree
            )
        }
    }

    override fun markAll(categories: List<Category>): List<Category> {
        return markFree(categories)
    }
}
