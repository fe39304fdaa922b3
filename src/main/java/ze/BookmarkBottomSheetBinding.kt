/*
 * Inflates res/layout/bookmark_bottom_sheet.xml and binds its LinearLayout root with bookmarkIcon,
 * statusText and two Buttons, buttonBookmark and changeCollection. The three-argument inflate
 * creates the tree, optionally adds it to the given parent, then hands it to bind for the id
 * lookups.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/bookmark_bottom_sheet.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class BookmarkBottomSheetBinding private constructor(
    val root: LinearLayout,
    val bookmarkIcon: ImageView,
    val statusText: TextView,
    val buttonBookmark: Button,
    val changeCollection: Button
) {

    companion object {
        /**
         * Shorthand for an unparented, unattached inflation.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BookmarkBottomSheetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BookmarkBottomSheetBinding {
            // Inflating with attachToParent = false returns the layout's own root, which is what
            // bind needs to cast; letting the inflater attach would return parent instead.
            val root = inflater.inflate(R.layout.bookmark_bottom_sheet, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): BookmarkBottomSheetBinding = BookmarkBottomSheetBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.bookmarkIcon),
            ViewCompat.requireViewById(rootView, R.id.statusText),
            ViewCompat.requireViewById(rootView, R.id.buttonBookmark),
            ViewCompat.requireViewById(rootView, R.id.changeCollection)
        )
    }
}
