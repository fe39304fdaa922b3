/*
 * Inflates onboarding_purposes and binds its ScrollView root to eight children: a title TextView,
 * the purposes LinearLayout, five TextViews goal1 to goal5 and the btnContinue Button. The five
 * goal views are separate fields, each located by its own id in bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_purposes.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingPurposesBinding private constructor(
    val root: ScrollView,
    val txtTitle: TextView,
    val purposes: LinearLayout,
    val goal1: TextView,
    val goal2: TextView,
    val goal3: TextView,
    val goal4: TextView,
    val goal5: TextView,
    val btnContinue: Button
) {

    /**
     * Only factories; the private constructor means the fields exist solely after bind's lookups
     * have run.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingPurposesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingPurposesBinding {
            // Inflated detached, so the call returns the ScrollView itself rather than parent.
            val root = inflater.inflate(R.layout.onboarding_purposes, parent, false)
            if (attachToParent) parent?.addView(root)
            // Lookups run in constructor order, from txtTitle first to btnContinue last, and the
            // first absent id stops construction.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingPurposesBinding = OnboardingPurposesBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.purposes),
            ViewCompat.requireViewById(rootView, R.id.goal1),
            ViewCompat.requireViewById(rootView, R.id.goal2),
            ViewCompat.requireViewById(rootView, R.id.goal3),
            ViewCompat.requireViewById(rootView, R.id.goal4),
            ViewCompat.requireViewById(rootView, R.id.goal5),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
