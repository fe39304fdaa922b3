/*
 * Maps activity_app_icon to typed fields: inflate inflates the layout and passes its root to bind,
 * which casts it to LinearLayout and finds the close and icon images, the start-change container,
 * the change button and the icon RecyclerView by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_app_icon.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityAppIconBinding private constructor(
    val root: LinearLayout,
    val btnClose: ImageView,
    val imageAppIcon: ImageView,
    val linearStartChange: LinearLayout,
    val btnChangeIcons: Button,
    val listIcons: RecyclerView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAppIconBinding = inflate(inflater, null, false)

        /**
         * A parent, when given, only shapes the root's layout params at inflation; attaching is a
         * separate addView step that runs only when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAppIconBinding {
            val root = inflater.inflate(R.layout.activity_app_icon, parent, false)
            if (attachToParent) parent?.addView(root)
            // The same public bind also serves a view tree inflated elsewhere from this layout.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityAppIconBinding = ActivityAppIconBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.btnClose),
            ViewCompat.requireViewById(rootView, R.id.imageAppIcon),
            ViewCompat.requireViewById(rootView, R.id.linearStartChange),
            ViewCompat.requireViewById(rootView, R.id.btnChangeIcons),
            ViewCompat.requireViewById(rootView, R.id.listIcons)
        )
    }
}
