/*
 * Inflates res/layout/activity_widgets.xml into a LinearLayout root and holds its eight id-bound
 * views, among them a NestedScrollView, scrollWidgets, next to the RecyclerView listWidgets, and a
 * separate ScrollView, scrollEmpty. inflate only creates the hierarchy and hands the root to bind,
 * where every lookup happens once. After that the vals never change.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_widgets.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityWidgetsBinding private constructor(
    val root: LinearLayout,
    val buttonClose: ImageView,
    val icInformation: ImageView,
    val linearDivider: View,
    val scrollWidgets: NestedScrollView,
    val listWidgets: RecyclerView,
    val scrollEmpty: ScrollView,
    val textStep1: TextView,
    val textStep3: TextView
) {

    companion object {
        /**
         * The one-argument form passes a null parent, so the root gets no layout params from a
         * container and is left unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWidgetsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityWidgetsBinding {
            val root = inflater.inflate(R.layout.activity_widgets, parent, false)
            // Attaching by hand after inflation keeps the returned view the layout's own root; a
            // null parent turns this into a no-op.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityWidgetsBinding = ActivityWidgetsBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.buttonClose),
            ViewCompat.requireViewById(rootView, R.id.icInformation),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.scrollWidgets),
            ViewCompat.requireViewById(rootView, R.id.listWidgets),
            ViewCompat.requireViewById(rootView, R.id.scrollEmpty),
            ViewCompat.requireViewById(rootView, R.id.textStep1),
            ViewCompat.requireViewById(rootView, R.id.textStep3)
        )
    }
}
