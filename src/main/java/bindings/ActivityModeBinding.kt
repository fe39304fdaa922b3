package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_mode.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityModeBinding private constructor(
    val root: LinearLayout,
    val closeButton: ImageView,
    val listMode: RecyclerView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityModeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityModeBinding {
            val root = inflater.inflate(R.layout.activity_mode, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityModeBinding = ActivityModeBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.listMode)
        )
    }
}
