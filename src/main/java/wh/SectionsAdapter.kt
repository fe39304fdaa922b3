/*
 * Builds the pages of a ViewPager in code: each page is a TextView holding one string from
 * sections. The view itself serves as the page's key, so instantiateItem, isViewFromObject and
 * destroyItem all deal in that same view.
 */
package wh

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.velmerel.vocabulary.R

/** The pages of the sections promotion: one premium section's name a page, centred. */
class SectionsAdapter(
    private val sections: List<String>,
    private val context: Context
) : PagerAdapter() {

    override fun getCount(): Int = sections.size

    /**
     * The identity check works because instantiateItem returns the page view itself as the key
     * object.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val padding = context.resources.getDimensionPixelSize(R.dimen.sections_page_padding)
        val page = TextView(context).apply {
            text = sections[position]
            gravity = Gravity.CENTER
            // Sized in sp, so the page text follows the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, PAGE_TEXT_SIZE)
            setTextColor(ContextCompat.getColor(context, R.color.textcolor))
            setPadding(padding, padding, padding, padding)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    private companion object {
        const val PAGE_TEXT_SIZE = 22f
    }
}
