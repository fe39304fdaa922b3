/*
 * Binds the collections screen: inflate builds activity_collections and bind casts its root to
 * LinearLayout, then resolves the close and add views, the divider, the linearEmpty and
 * linearButtons containers, the collections list and the create button by id, in the order the
 * private constructor takes them.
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
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_collections.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityCollectionsBinding private constructor(
    val root: LinearLayout,
    val btnClose: ImageView,
    val txtAdd: TextView,
    val linearDivider: View,
    val linearEmpty: LinearLayout,
    val listCollections: RecyclerView,
    val linearButtons: LinearLayout,
    val btnCreateCollection: Button
) {

    /**
     * The factories are static and marked JvmStatic, so Java callers can invoke them on the class
     * itself.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCollectionsBinding = inflate(inflater, null, false)

        /**
         * attachToParent decides only whether the new root is added to parent; the inflation step
         * itself never attaches.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCollectionsBinding {
            val root = inflater.inflate(R.layout.activity_collections, parent, false)
            if (attachToParent) parent?.addView(root)
            // Returns the binding, not the parent, even when the root was attached.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityCollectionsBinding = ActivityCollectionsBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.btnClose),
            ViewCompat.requireViewById(rootView, R.id.txtAdd),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.linearEmpty),
            ViewCompat.requireViewById(rootView, R.id.listCollections),
            ViewCompat.requireViewById(rootView, R.id.linearButtons),
            ViewCompat.requireViewById(rootView, R.id.btnCreateCollection)
        )
    }
}
