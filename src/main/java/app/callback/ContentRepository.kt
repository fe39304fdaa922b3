package app.callback

import com.velmerel.model.Category

/** The categories a section provider may draw on (FreeSections picks the free ones among them). */
interface ContentRepository {
    /** Every category of the installed content in the current language. */
    val allCategories: List<Category>
}
