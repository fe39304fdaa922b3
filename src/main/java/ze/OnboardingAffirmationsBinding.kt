/*
 * Inflates res/layout/onboarding_affirmations.xml and binds a ScrollView root holding the
 * LottieAnimationView lottieView, txtTitle and three Buttons: btnNew, btnOccasionally and
 * btnRegularly. Construction runs inflate and then bind, or bind alone on an existing root. The
 * resulting fields stay fixed.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_affirmations.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingAffirmationsBinding private constructor(
    val root: ScrollView,
    val lottieView: LottieAnimationView,
    val txtTitle: TextView,
    val btnNew: Button,
    val btnOccasionally: Button,
    val btnRegularly: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingAffirmationsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingAffirmationsBinding {
            // Passing false keeps the returned view the ScrollView root of this layout, the type
            // bind casts to.
            val root = inflater.inflate(R.layout.onboarding_affirmations, parent, false)
            // Attaches only when the flag is true and parent is non-null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingAffirmationsBinding = OnboardingAffirmationsBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.lottieView),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.btnNew),
            ViewCompat.requireViewById(rootView, R.id.btnOccasionally),
            ViewCompat.requireViewById(rootView, R.id.btnRegularly)
        )
    }
}
