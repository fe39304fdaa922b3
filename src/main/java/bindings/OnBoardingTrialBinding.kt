/*
 * Holds every view of on_boarding_trial that callers use. inflate builds the layout and passes its
 * root to bind. bind casts the root to FrameLayout and finds each view by id in one pass: the
 * background image, close icon, title texts, the linearOne to linearFive rows, the price row and
 * its texts, both buttons and the footer texts. The constructor is private, so a binding can only
 * come from inflate or bind. Every field is then non-null for the binding's lifetime.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/on_boarding_trial.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnBoardingTrialBinding private constructor(
    val root: FrameLayout,
    val imgBackground: ImageView,
    val icClose: ImageView,
    val txtPersonalizedPaywall: TextView,
    val txtTitle: TextView,
    val linearOne: LinearLayout,
    val linearTwo: LinearLayout,
    val linearThree: LinearLayout,
    val linearFour: LinearLayout,
    val linearFive: LinearLayout,
    val linearPrice: LinearLayout,
    val txtMonthlyPrice: TextView,
    val txtTrialDays: TextView,
    val txtPrice: TextView,
    val btnContinue: Button,
    val btnPurchase: Button,
    val layoutFooter: LinearLayout,
    val txtRestore: TextView,
    val txtTerms: TextView,
    val txtPrivacy: TextView
) {

    companion object {
        /**
         * Inflates with no container, so the root gets no layout params from a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnBoardingTrialBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnBoardingTrialBinding {
            // Inflation never attaches through the inflater, even when attachToParent is true;
            // parent only sizes the root's layout params. Attaching is done by hand on the next
            // line.
            val root = inflater.inflate(R.layout.on_boarding_trial, parent, false)
            // The root is added to the parent before bind runs, so the parent already holds the
            // view when any lookup fails with NullPointerException.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnBoardingTrialBinding = OnBoardingTrialBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imgBackground),
            ViewCompat.requireViewById(rootView, R.id.icClose),
            ViewCompat.requireViewById(rootView, R.id.txtPersonalizedPaywall),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.linearOne),
            ViewCompat.requireViewById(rootView, R.id.linearTwo),
            ViewCompat.requireViewById(rootView, R.id.linearThree),
            ViewCompat.requireViewById(rootView, R.id.linearFour),
            ViewCompat.requireViewById(rootView, R.id.linearFive),
            ViewCompat.requireViewById(rootView, R.id.linearPrice),
            ViewCompat.requireViewById(rootView, R.id.txtMonthlyPrice),
            ViewCompat.requireViewById(rootView, R.id.txtTrialDays),
            ViewCompat.requireViewById(rootView, R.id.txtPrice),
            ViewCompat.requireViewById(rootView, R.id.btnContinue),
            ViewCompat.requireViewById(rootView, R.id.btnPurchase),
            ViewCompat.requireViewById(rootView, R.id.layoutFooter),
            ViewCompat.requireViewById(rootView, R.id.txtRestore),
            ViewCompat.requireViewById(rootView, R.id.txtTerms),
            ViewCompat.requireViewById(rootView, R.id.txtPrivacy)
        )
    }
}
