/*
 * Inflates res/layout/cancel_subscription_reasons.xml and binds a LinearLayout root with
 * closeButton, an ImageView, and title, a TextView. The companion's inflate overloads create the
 * view tree and pass it to bind. bind can also be called alone on a root that was inflated
 * elsewhere.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/cancel_subscription_reasons.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class CancelSubscriptionReasonsBinding private constructor(
    val root: LinearLayout,
    val closeButton: ImageView,
    val title: TextView
) {

    companion object {
        /**
         * Equivalent to inflate(inflater, null, false): no parent params and no attachment.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CancelSubscriptionReasonsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CancelSubscriptionReasonsBinding {
            val root = inflater.inflate(R.layout.cancel_subscription_reasons, parent, false)
            // addView uses the layout params the inflater derived from this same parent, so the
            // root sizes as its XML says.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): CancelSubscriptionReasonsBinding = CancelSubscriptionReasonsBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.title)
        )
    }
}
