/*
 * Exposes the category-themes layout as typed fields: inflate produces the tree and bind casts its
 * root to LinearLayout, then finds the close button, title, divider and theme list once each by
 * id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_category_themes.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityCategoryThemesBinding private constructor(
    val root: LinearLayout,
    val closeButton: ImageView,
    val title: TextView,
    val linearDivider: View,
    val themeList: RecyclerView
) {

    /**
     * Holds only static factories; the constructor is private, so instances come from inflate or
     * bind alone.
     */
    companion object {
        /**
         * Shorthand for inflating with no parent, which leaves the root without parent layout
         * params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCategoryThemesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCategoryThemesBinding {
            val root = inflater.inflate(R.layout.activity_category_themes, parent, false)
            // addView runs before bind, so the root is already in parent when the views are looked
            // up.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityCategoryThemesBinding = ActivityCategoryThemesBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.title),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.themeList)
        )
    }
}
