/*
 * Puts every category from CategoryManager into a titled section at the front of the list; with no
 * categories it hands the sections to the interface's default decorate instead.
 */
package app.category

import android.content.Context
import com.velmerel.managers.CategoryManager
import com.velmerel.vocabulary.R.string as StringRes
import app.model.misc.Section
import app.core.SectionUtils

class RecentCategoriesDecorator(private val context: Context) : SectionDecorator {
    override fun decorate(sections: List<Section>): List<Section> {
        val categories = CategoryManager.getAllCategories()
        return if (categories.isNotEmpty()) {
            val title = context.getString(StringRes.categoriesTitle)
            SectionUtils.insertSection(sections, 0, Section(title, categories))
        } else {
            super.decorate(sections)
        }
    }
}
