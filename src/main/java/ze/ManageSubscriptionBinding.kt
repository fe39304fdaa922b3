/*
 * Inflates res/layout/manage_subscription.xml and binds fourteen views under a ScrollView root:
 * btnBack, six TextViews, three LinearLayout rows (linearProduct, linearStartDate and
 * linearEndDate), a plain View called viewLineDates, and the Buttons btnManage,
 * btnCancelSubscription and btnGoPremium. The whole set is resolved once in bind. Every id must
 * exist in the layout whatever its visibility, since bind looks up all fourteen unconditionally.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/manage_subscription.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ManageSubscriptionBinding private constructor(
    val root: ScrollView,
    val btnBack: ImageView,
    val txtSubscriptionStatus: TextView,
    val linearProduct: LinearLayout,
    val txtProductTitle: TextView,
    val txtProductDate: TextView,
    val linearStartDate: LinearLayout,
    val txtStartDate: TextView,
    val viewLineDates: View,
    val linearEndDate: LinearLayout,
    val txtExtraInformation: TextView,
    val txtNoSubscription: TextView,
    val btnManage: Button,
    val btnCancelSubscription: Button,
    val btnGoPremium: Button
) {

    /**
     * All construction goes through these companion members, since the constructor is private.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ManageSubscriptionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ManageSubscriptionBinding {
            // With a non-null parent the ScrollView root receives that parent's layout params even
            // though it is not yet attached.
            val root = inflater.inflate(R.layout.manage_subscription, parent, false)
            // parent?.addView makes attachToParent = true with a null parent a silent no-op.
            if (attachToParent) parent?.addView(root)
            // Lookups run after attachment but never depend on it, since bind searches only below
            // root.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ManageSubscriptionBinding = ManageSubscriptionBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.btnBack),
            ViewCompat.requireViewById(rootView, R.id.txtSubscriptionStatus),
            ViewCompat.requireViewById(rootView, R.id.linearProduct),
            ViewCompat.requireViewById(rootView, R.id.txtProductTitle),
            ViewCompat.requireViewById(rootView, R.id.txtProductDate),
            ViewCompat.requireViewById(rootView, R.id.linearStartDate),
            ViewCompat.requireViewById(rootView, R.id.txtStartDate),
            ViewCompat.requireViewById(rootView, R.id.viewLineDates),
            ViewCompat.requireViewById(rootView, R.id.linearEndDate),
            ViewCompat.requireViewById(rootView, R.id.txtExtraInformation),
            ViewCompat.requireViewById(rootView, R.id.txtNoSubscription),
            ViewCompat.requireViewById(rootView, R.id.btnManage),
            ViewCompat.requireViewById(rootView, R.id.btnCancelSubscription),
            ViewCompat.requireViewById(rootView, R.id.btnGoPremium)
        )
    }
}
