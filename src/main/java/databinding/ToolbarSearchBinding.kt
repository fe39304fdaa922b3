package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/toolbar_search.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ToolbarSearchBinding private constructor(
    val root: View,
    val editSearch: EditText,
    val imgClearSearch: ImageView
) {

    companion object {
        /**
         * The layout's root is a <merge>: its views are added to [parent], which becomes the
         * binding's root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ToolbarSearchBinding {
            inflater.inflate(R.layout.toolbar_search, parent)
            return bind(parent)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ToolbarSearchBinding = ToolbarSearchBinding(
            rootView,
            ViewCompat.requireViewById(rootView, R.id.editSearch),
            ViewCompat.requireViewById(rootView, R.id.imgClearSearch)
        )
    }
}
