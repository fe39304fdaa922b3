/*
 * Puts a section built from CategoryManager's collection categories at index 0, the start of the
 * list, with a localized title.
 */
package sections

import android.content.Context
import com.velmerel.vocabulary.R
import com.velmerel.managers.CategoryManager
import app.model.misc.Section as SectionData
import utils.insertSection

class RecentSections(private val context: Context) : SectionProvider {
    override fun extendSections(sections: List<SectionData>): List<SectionData> {
        val recentCategories = CategoryManager.getCollectionCategories()
        // An empty collection falls back to the default, leaving the sections untouched.
        return if (recentCategories.isNotEmpty()) {
            sections.insertSection(0, SectionData(context.getString(R.string.section_recently), recentCategories))
        } else {
            super.extendSections(sections)
        }
    }
}
