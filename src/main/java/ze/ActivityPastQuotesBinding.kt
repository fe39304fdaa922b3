/*
 * Holds typed references to the views of one inflated layout. Inflate creates the layout and hands
 * it to bind, which casts the root and looks up each child by id once, so later code reads fields
 * instead of searching the view tree.
 */
package ze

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
 * View binding for res/layout/activity_past_quotes.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityPastQuotesBinding private constructor(
    val root: LinearLayout,
    val btnClose: ImageView,
    val linearDivider: View,
    val linearEmpty: LinearLayout,
    val listCategories: RecyclerView,
    val btnSeeOlderQuotes: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPastQuotesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPastQuotesBinding {
            // Inflates with attach set to false even when attaching, so the parent only supplies
            // layout parameters and the view is added by hand on the next line.
            val root = inflater.inflate(R.layout.activity_past_quotes, parent, false)
            // With a null parent nothing is added, whatever attachToParent says.
            if (attachToParent) parent?.addView(root)
            // bind casts the root to LinearLayout, so the layout file's root must be one.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityPastQuotesBinding = ActivityPastQuotesBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.btnClose),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.linearEmpty),
            ViewCompat.requireViewById(rootView, R.id.listCategories),
            ViewCompat.requireViewById(rootView, R.id.btnSeeOlderQuotes)
        )
    }
}
