/*
 * Inflates res/layout/onboarding_loading.xml and binds a ScrollView root with imgHeader, txtTitle,
 * txtMessage and four numbered rows. Each row is a LinearLayout linearStepN paired with a
 * ProgressBar pgStepN, for N from 1 to 4. The pairs are separate fields rather than a list, so
 * code that handles each step must name it explicitly. bind resolves all eleven ids once.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_loading.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingLoadingBinding private constructor(
    val root: ScrollView,
    val imgHeader: ImageView,
    val txtTitle: TextView,
    val txtMessage: TextView,
    val linearStep1: LinearLayout,
    val pgStep1: ProgressBar,
    val linearStep2: LinearLayout,
    val pgStep2: ProgressBar,
    val linearStep3: LinearLayout,
    val pgStep3: ProgressBar,
    val linearStep4: LinearLayout,
    val pgStep4: ProgressBar
) {

    /**
     * The private constructor leaves these factory methods as the only entry points.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingLoadingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingLoadingBinding {
            // Inflating without attaching returns the ScrollView root itself, which the cast in
            // bind relies on.
            val root = inflater.inflate(R.layout.onboarding_loading, parent, false)
            // With attachToParent = true, the root is appended as parent's last child.
            if (attachToParent) parent?.addView(root)
            // A missing step row or progress bar stops bind before an instance is built.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingLoadingBinding = OnboardingLoadingBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.imgHeader),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.txtMessage),
            ViewCompat.requireViewById(rootView, R.id.linearStep1),
            ViewCompat.requireViewById(rootView, R.id.pgStep1),
            ViewCompat.requireViewById(rootView, R.id.linearStep2),
            ViewCompat.requireViewById(rootView, R.id.pgStep2),
            ViewCompat.requireViewById(rootView, R.id.linearStep3),
            ViewCompat.requireViewById(rootView, R.id.pgStep3),
            ViewCompat.requireViewById(rootView, R.id.linearStep4),
            ViewCompat.requireViewById(rootView, R.id.pgStep4)
        )
    }
}
