/*
 * Inflates res/layout/cancel_reasons_options.xml and binds its LinearLayout root, a RecyclerView
 * named recycler, and continueButton. Creation always ends in bind, which casts the root and
 * resolves both ids once, so later access costs no view search.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/cancel_reasons_options.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class CancelReasonsOptionsBinding private constructor(
    val root: LinearLayout,
    val recycler: RecyclerView,
    val continueButton: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CancelReasonsOptionsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CancelReasonsOptionsBinding {
            // parent only supplies layout params here; attaching, when asked for, happens on the
            // next line.
            val root = inflater.inflate(R.layout.cancel_reasons_options, parent, false)
            if (attachToParent) parent?.addView(root)
            // A root that is not a LinearLayout makes the cast in bind throw ClassCastException.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): CancelReasonsOptionsBinding = CancelReasonsOptionsBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.recycler),
            ViewCompat.requireViewById(rootView, R.id.continueButton)
        )
    }
}
