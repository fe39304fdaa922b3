/*
 * Inserts a recently used section at position 1 when CategoryManager reports at least five recent
 * categories; otherwise it falls back to the interface default, which returns the sections as
 * given.
 */
package sections

import android.content.Context
import com.velmerel.vocabulary.R
import com.velmerel.managers.CategoryManager
import app.model.misc.Section as SectionData
import utils.insertSection

class PopularSections(private val context: Context) : SectionProvider {
    override fun extendSections(sections: List<SectionData>): List<SectionData> {
        // With four recent categories, nothing is added.
        return if (CategoryManager.getRecentCategories().size >= 5) {
            val popularSection = SectionData(context.getString(R.string.common_recently_used), CategoryManager.getRecentCategories())
            sections.insertSection(1, popularSection)
        } else {
            super.extendSections(sections)
        }
    }
}
