/*
 * Inflates collection_quotes and binds its LinearLayout root to eight children, among them a
 * ToolbarSearchView, an EmptyStateView and the listCollectionQuotes RecyclerView. Every creation
 * path ends in bind, which resolves all eight ids at once and types each one from its constructor
 * parameter.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.utils.customviews.EmptyStateView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.utils.customviews.ToolbarSearchView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/collection_quotes.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class CollectionQuotesBinding private constructor(
    val root: LinearLayout,
    val txtNameCollection: TextView,
    val relativeSearch: ToolbarSearchView,
    val imgSearch: ImageView,
    val btnOptions: ImageView,
    val btnAddQuote: Button,
    val linearDivider: View,
    val linearEmpty: EmptyStateView,
    val listCollectionQuotes: RecyclerView
) {

    /**
     * The companion keeps no state; each call returns a new binding over either a newly inflated
     * tree or the view passed in.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CollectionQuotesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CollectionQuotesBinding {
            // Inflating detached returns the LinearLayout root; giving a parent still lets the
            // root's layout_width and layout_height resolve against it.
            val root = inflater.inflate(R.layout.collection_quotes, parent, false)
            // A null parent with attachToParent true adds nothing, and the caller receives an
            // unattached root.
            if (attachToParent) parent?.addView(root)
            // A root of another type fails at the cast before any id lookup runs, since the cast
            // is the first constructor argument.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): CollectionQuotesBinding = CollectionQuotesBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.txtNameCollection),
            ViewCompat.requireViewById(rootView, R.id.relativeSearch),
            ViewCompat.requireViewById(rootView, R.id.imgSearch),
            ViewCompat.requireViewById(rootView, R.id.btnOptions),
            ViewCompat.requireViewById(rootView, R.id.btnAddQuote),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.linearEmpty),
            ViewCompat.requireViewById(rootView, R.id.listCollectionQuotes)
        )
    }
}
