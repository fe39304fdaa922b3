/*
 * Holds the onboarding_splash_start views: a LinearLayout root, three text views and a start
 * button. Callers either inflate a fresh tree, optionally adding it to a parent, or bind an
 * existing one; both paths end in bind's single pass of id lookups.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_splash_start.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingSplashStartBinding private constructor(
    val root: LinearLayout,
    val txtBeYou: TextView,
    val txtDoYou: TextView,
    val txtForYou: TextView,
    val btnStart: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingSplashStartBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingSplashStartBinding {
            // Adding the view by hand instead of inflating with attach true matters: attached
            // inflation returns the parent, not the layout, and bind's LinearLayout cast would
            // then be applied to the wrong view.
            val root = inflater.inflate(R.layout.onboarding_splash_start, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingSplashStartBinding = OnboardingSplashStartBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.txtBeYou),
            ViewCompat.requireViewById(rootView, R.id.txtDoYou),
            ViewCompat.requireViewById(rootView, R.id.txtForYou),
            ViewCompat.requireViewById(rootView, R.id.btnStart)
        )
    }
}
