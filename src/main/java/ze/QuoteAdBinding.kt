/*
 * Binds the quote_ad layout, a FrameLayout root around a native ad layout: a NativeAdView with
 * icon, headline, advertiser, star rating, body, MediaView, call-to-action and ad-choices views,
 * plus a remove-ads button and a home menu icon. inflate builds the tree and bind resolves all
 * fifteen children by id into the private constructor. The binding only locates these views; it
 * neither registers them with the NativeAdView nor fills them from an ad.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/quote_ad.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class QuoteAdBinding private constructor(
    val root: FrameLayout,
    val llContainer: LinearLayout,
    val linearAdmob: LinearLayout,
    val nativeAdView: NativeAdView,
    val adAppIconBig: ImageView,
    val adHeadlineBig: TextView,
    val adAdvertiserBig: TextView,
    val adStarsBig: RatingBar,
    val adBodyBig: TextView,
    val mediaView: MediaView,
    val adCallToActionBig: Button,
    val viewAdChoiceBig: LinearLayout,
    val adChoicesIcon: ImageView,
    val viewAdmobBig: FrameLayout,
    val btnRemoveAds: Button,
    val btnHomeMenu: ImageView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): QuoteAdBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuoteAdBinding {
            val root = inflater.inflate(R.layout.quote_ad, parent, false)
            // With a non-null parent and attachToParent true the ad layout is appended as the
            // parent's last child.
            if (attachToParent) parent?.addView(root)
            // One absent id among the fifteen, such as adChoicesIcon, makes bind throw; if
            // attachToParent was true the root has already been added to parent by then, so a
            // failed binding leaves the view attached.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): QuoteAdBinding = QuoteAdBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.llContainer),
            ViewCompat.requireViewById(rootView, R.id.linearAdmob),
            ViewCompat.requireViewById(rootView, R.id.nativeAdView),
            ViewCompat.requireViewById(rootView, R.id.adAppIconBig),
            ViewCompat.requireViewById(rootView, R.id.adHeadlineBig),
            ViewCompat.requireViewById(rootView, R.id.adAdvertiserBig),
            ViewCompat.requireViewById(rootView, R.id.adStarsBig),
            ViewCompat.requireViewById(rootView, R.id.adBodyBig),
            ViewCompat.requireViewById(rootView, R.id.mediaView),
            ViewCompat.requireViewById(rootView, R.id.adCallToActionBig),
            ViewCompat.requireViewById(rootView, R.id.viewAdChoiceBig),
            ViewCompat.requireViewById(rootView, R.id.adChoicesIcon),
            ViewCompat.requireViewById(rootView, R.id.viewAdmobBig),
            ViewCompat.requireViewById(rootView, R.id.btnRemoveAds),
            ViewCompat.requireViewById(rootView, R.id.btnHomeMenu)
        )
    }
}
