/*
 * Inflates monkey_taps and binds its ScrollView root to four children: buttonBack, the linearApps
 * LinearLayout, the txtMoreSection TextView and the relativeSlack RelativeLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/monkey_taps.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class MonkeyTapsBinding private constructor(
    val root: ScrollView,
    val buttonBack: ImageView,
    val linearApps: LinearLayout,
    val txtMoreSection: TextView,
    val relativeSlack: RelativeLayout
) {

    /**
     * The constructor is private, so these factories are the only route to a binding.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MonkeyTapsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MonkeyTapsBinding {
            // Detached inflation returns the ScrollView root, which bind casts; parent only
            // supplies layout params.
            val root = inflater.inflate(R.layout.monkey_taps, parent, false)
            if (attachToParent) parent?.addView(root)
            // If linearApps or any other id is absent, the exception surfaces here and the caller
            // gets no binding.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): MonkeyTapsBinding = MonkeyTapsBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.buttonBack),
            ViewCompat.requireViewById(rootView, R.id.linearApps),
            ViewCompat.requireViewById(rootView, R.id.txtMoreSection),
            ViewCompat.requireViewById(rootView, R.id.relativeSlack)
        )
    }
}
