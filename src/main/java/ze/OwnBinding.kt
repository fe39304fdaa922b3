/*
 * Binds the own layout: a LinearLayout whose views include close, search, options and add icons, a
 * section title, a ToolbarSearchView, a divider, an EmptyStateView and a RecyclerView of own
 * quotes. inflate produces the tree and bind resolves all nine children by id, so a binding always
 * holds every view; the fields are read-only and refer to the same views for the binding's
 * lifetime.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.utils.customviews.EmptyStateView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.utils.customviews.ToolbarSearchView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/own.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OwnBinding private constructor(
    val root: LinearLayout,
    val close: ImageView,
    val txtSection: TextView,
    val relativeSearch: ToolbarSearchView,
    val imgSearch: ImageView,
    val imgOptions: ImageView,
    val add: ImageView,
    val linearDivider: View,
    val linearEmpty: EmptyStateView,
    val listOwnQuotes: RecyclerView
) {

    companion object {
        /**
         * Each factory is JvmStatic, so Java code calls OwnBinding.inflate and OwnBinding.bind
         * directly.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OwnBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OwnBinding {
            val root = inflater.inflate(R.layout.own, parent, false)
            if (attachToParent) parent?.addView(root)
            // Since bind needs all nine ids, the layout and this class must change together:
            // renaming one id in the layout breaks every inflate.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OwnBinding = OwnBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.close),
            ViewCompat.requireViewById(rootView, R.id.txtSection),
            ViewCompat.requireViewById(rootView, R.id.relativeSearch),
            ViewCompat.requireViewById(rootView, R.id.imgSearch),
            ViewCompat.requireViewById(rootView, R.id.imgOptions),
            ViewCompat.requireViewById(rootView, R.id.add),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.linearEmpty),
            ViewCompat.requireViewById(rootView, R.id.listOwnQuotes)
        )
    }
}
