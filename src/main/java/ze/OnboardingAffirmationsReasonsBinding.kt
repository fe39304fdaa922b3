/*
 * Inflates res/layout/onboarding_affirmations_reasons.xml and binds a ScrollView root with
 * lottieView, txtTitle, three LinearLayout rows (linearReasonFirst, linearReasonSecond and
 * linearReasonThird) and btnContinue. The rows are exposed only as containers. Any children inside
 * them have no field here, since bind resolves just these six ids plus the root.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_affirmations_reasons.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingAffirmationsReasonsBinding private constructor(
    val root: ScrollView,
    val lottieView: LottieAnimationView,
    val txtTitle: TextView,
    val linearReasonFirst: LinearLayout,
    val linearReasonSecond: LinearLayout,
    val linearReasonThird: LinearLayout,
    val btnContinue: Button
) {

    companion object {
        /**
         * Shortcut that inflates without a parent and never attaches.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingAffirmationsReasonsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingAffirmationsReasonsBinding {
            // At this step parent is used only for layout params, so a null parent is accepted.
            val root = inflater.inflate(R.layout.onboarding_affirmations_reasons, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind fails fast with an exception when any of the six ids is missing or holds a view
            // of an unexpected type.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingAffirmationsReasonsBinding = OnboardingAffirmationsReasonsBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.lottieView),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.linearReasonFirst),
            ViewCompat.requireViewById(rootView, R.id.linearReasonSecond),
            ViewCompat.requireViewById(rootView, R.id.linearReasonThird),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
