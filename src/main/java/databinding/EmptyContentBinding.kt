/*
 * Inflates empty_content and binds its ScrollView root to a title TextView, a subtitle TextView
 * and the buttonAdd ImageView, each located by id once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/empty_content.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class EmptyContentBinding private constructor(
    val root: ScrollView,
    val textViewTitle: TextView,
    val textViewSubtitle: TextView,
    val buttonAdd: ImageView
) {

    /**
     * Factories only; a binding cannot be made without going through bind.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EmptyContentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmptyContentBinding {
            // attachToRoot false keeps the returned view as the ScrollView root that bind expects.
            val root = inflater.inflate(R.layout.empty_content, parent, false)
            // Attaching here rather than inside the inflater means the same bind path serves both
            // attached and detached trees.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): EmptyContentBinding = EmptyContentBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.textViewTitle),
            ViewCompat.requireViewById(rootView, R.id.textViewSubtitle),
            ViewCompat.requireViewById(rootView, R.id.buttonAdd)
        )
    }
}
