/*
 * Inflates the search screen layout and binds its LinearLayout root to nine children, including
 * the close and clear ImageViews, the editSearch EditText, the listSuggestions and listSearch
 * RecyclerViews, and a linearEmpty LinearLayout. Construction always goes through bind, which
 * resolves every id before the object exists, so a binding never holds a partly resolved tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_search.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivitySearchBinding private constructor(
    val root: LinearLayout,
    val ivClose: ImageView,
    val editSearch: EditText,
    val imgClearSearch: ImageView,
    val txtUnlockAll: TextView,
    val linearDivider: View,
    val txtsuggestions: TextView,
    val listSuggestions: RecyclerView,
    val linearEmpty: LinearLayout,
    val listSearch: RecyclerView
) {

    /**
     * Static-style factories; with the constructor private, these are the only ways to build the
     * class.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySearchBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySearchBinding {
            // Inflating with attachToRoot false keeps the return value equal to the layout root,
            // not the parent, so bind receives the LinearLayout it casts to.
            val root = inflater.inflate(R.layout.activity_search, parent, false)
            // Adds only when the flag is true and parent is non-null; a null parent is skipped by
            // the ?. call without any error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivitySearchBinding = ActivitySearchBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.ivClose),
            ViewCompat.requireViewById(rootView, R.id.editSearch),
            ViewCompat.requireViewById(rootView, R.id.imgClearSearch),
            ViewCompat.requireViewById(rootView, R.id.txtUnlockAll),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.txtsuggestions),
            ViewCompat.requireViewById(rootView, R.id.listSuggestions),
            ViewCompat.requireViewById(rootView, R.id.linearEmpty),
            ViewCompat.requireViewById(rootView, R.id.listSearch)
        )
    }
}
