/*
 * Gives typed access to activity_mt_reason: inflate builds the tree, then bind casts its root to
 * LinearLayout and finds the close button, mood icon, title, reasons list and continue button by
 * id.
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
 * View binding for res/layout/activity_mt_reason.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityMtReasonBinding private constructor(
    val root: LinearLayout,
    val closeButton: ImageView,
    val moodIcon: ImageView,
    val title: TextView,
    val reasonsList: RecyclerView,
    val btnContinue: Button
) {

    companion object {
        /**
         * One-argument form for a root that has no parent yet.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMtReasonBinding = inflate(inflater, null, false)

        /**
         * Inflates with attachToRoot false, then adds the root to parent only on request, so the
         * return value is always built around the layout's own root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMtReasonBinding {
            val root = inflater.inflate(R.layout.activity_mt_reason, parent, false)
            if (attachToParent) parent?.addView(root)
            // All lookups happen here at once; any missing id throws before a binding exists.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityMtReasonBinding = ActivityMtReasonBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.moodIcon),
            ViewCompat.requireViewById(rootView, R.id.title),
            ViewCompat.requireViewById(rootView, R.id.reasonsList),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
