/*
 * Inflates the premium screen layout and hands back typed references to its FrameLayout root and
 * 18 child views, so callers read fields instead of searching the view tree. Both inflate
 * overloads end in bind, which is also the entry point when the view already exists; the
 * one-argument overload just passes a null parent. Lookups run once, at construction, so the
 * fields stay valid for as long as the caller keeps this object and its tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_premium_horizontal_list.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityPremiumHorizontalListBinding private constructor(
    val root: FrameLayout,
    val imgOnboardingFullScreen: ImageView,
    val relativeBar: RelativeLayout,
    val closeButton: ImageView,
    val imgPremium: ImageView,
    val lottieView: LottieAnimationView,
    val discountView: TextView,
    val annualRadio: RadioButton,
    val annualMonthlyPriceView: TextView,
    val annualAsteriskView: TextView,
    val freeTrialLabel: TextView,
    val monthlyRadio: RadioButton,
    val monthlyPriceView: TextView,
    val trialDaysText: TextView,
    val trialInfoView: TextView,
    val purchaseButton: Button,
    val premiumOptionsButton: Button,
    val restoreButton: TextView,
    val termsButton: TextView
) {

    /**
     * Holds only static factories; with the constructor private, a binding exists only after every
     * lookup in bind has succeeded.
     */
    companion object {
        /**
         * Without a parent the inflater has no container to build layout params from, so the
         * root's layout_ attributes from the XML are not applied; use the three-argument form when
         * the root goes into a real container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPremiumHorizontalListBinding = inflate(inflater, null, false)

        /**
         * JvmStatic lets Java callers write ActivityPremiumHorizontalListBinding.inflate(...)
         * without going through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPremiumHorizontalListBinding {
            // Passing parent with attachToRoot false lets the inflater build layout params for
            // that parent, while attachment is left to the next line.
            val root = inflater.inflate(R.layout.activity_premium_horizontal_list, parent, false)
            // Attaches after inflation and before bind; with attachToParent true and a null
            // parent, the ?. call skips the add and the root stays detached.
            if (attachToParent) parent?.addView(root)
            // Returns a binding over the just-inflated root; a missing id in the XML surfaces here
            // as an exception rather than as a null field.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityPremiumHorizontalListBinding = ActivityPremiumHorizontalListBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imgOnboardingFullScreen),
            ViewCompat.requireViewById(rootView, R.id.relativeBar),
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.imgPremium),
            ViewCompat.requireViewById(rootView, R.id.lottieView),
            ViewCompat.requireViewById(rootView, R.id.discountView),
            ViewCompat.requireViewById(rootView, R.id.annualRadio),
            ViewCompat.requireViewById(rootView, R.id.annualMonthlyPriceView),
            ViewCompat.requireViewById(rootView, R.id.annualAsteriskView),
            ViewCompat.requireViewById(rootView, R.id.freeTrialLabel),
            ViewCompat.requireViewById(rootView, R.id.monthlyRadio),
            ViewCompat.requireViewById(rootView, R.id.monthlyPriceView),
            ViewCompat.requireViewById(rootView, R.id.trialDaysText),
            ViewCompat.requireViewById(rootView, R.id.trialInfoView),
            ViewCompat.requireViewById(rootView, R.id.purchaseButton),
            ViewCompat.requireViewById(rootView, R.id.premiumOptionsButton),
            ViewCompat.requireViewById(rootView, R.id.restoreButton),
            ViewCompat.requireViewById(rootView, R.id.termsButton)
        )
    }
}
