/*
 * Adds a section of free categories from the repository at position 1 of the given section list,
 * titled with a localized string, and returns the input unchanged when no category is marked free.
 */
package sections

import android.content.Context
import app.callback.ContentRepository
import com.velmerel.vocabulary.R
import app.model.misc.Section as SectionData
import utils.insertSection
import utils.toArrayList

class FreeSections(private val context: Context, private val repository: ContentRepository) : SectionProvider {
    override fun extendSections(sections: List<SectionData>): List<SectionData> {
        val allCategories = repository.allCategories
        val freeCategoriesList = allCategories.filter { it.isFree }

        // An empty filter result skips the insertion, so a section with no items is never added.
        return if (freeCategoriesList.isNotEmpty()) {
            val items = freeCategoriesList.toArrayList()
            val newSection = SectionData(context.getString(R.string.section_try_for_free), items)
            sections.insertSection(1, newSection)
        } else {
            sections
        }
    }
}
