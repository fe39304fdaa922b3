/*
 * Inflates res/layout/favorites.xml and binds a LinearLayout root with eight views, among them
 * relativeSearch as a ToolbarSearchView and linearEmpty as an EmptyStateView, next to the
 * RecyclerView listFavorites. bind casts each lookup to its field's type by generic inference. An
 * id whose view has another class therefore fails with ClassCastException when bind runs, not
 * later.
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
 * View binding for res/layout/favorites.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class FavoritesBinding private constructor(
    val root: LinearLayout,
    val btnBack: ImageView,
    val closeButton: ImageView,
    val txtSection: TextView,
    val relativeSearch: ToolbarSearchView,
    val imgSearch: ImageView,
    val linearDivider: View,
    val linearEmpty: EmptyStateView,
    val listFavorites: RecyclerView
) {

    companion object {
        /**
         * Convenience overload for a root with no parent and no attachment.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FavoritesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FavoritesBinding {
            val root = inflater.inflate(R.layout.favorites, parent, false)
            // Attachment is done by hand after inflation, so the root returned is always the
            // layout's own LinearLayout.
            if (attachToParent) parent?.addView(root)
            // bind throws if any of the eight ids is absent below root, so no partial binding is
            // returned.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): FavoritesBinding = FavoritesBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.btnBack),
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.txtSection),
            ViewCompat.requireViewById(rootView, R.id.relativeSearch),
            ViewCompat.requireViewById(rootView, R.id.imgSearch),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.linearEmpty),
            ViewCompat.requireViewById(rootView, R.id.listFavorites)
        )
    }
}
