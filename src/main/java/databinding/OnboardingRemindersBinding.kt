/*
 * Inflates the onboarding reminders screen and exposes its views. These are the background and
 * full-screen images, the header and animation containers with the Lottie view, a text view, a
 * config LinearLayout, three CounterRowView rows and the continue button. Inflation goes through
 * bind, which casts the root to FrameLayout and resolves all eleven child ids once. A layout whose
 * root is another type fails with ClassCastException there.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.utils.customviews.CounterRowView
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_reminders.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingRemindersBinding private constructor(
    val root: FrameLayout,
    val imgBgReminder: ImageView,
    val imgOnboardingFullScreen: ImageView,
    val relativeHeader: RelativeLayout,
    val relativeOnBoardingAnimation: RelativeLayout,
    val lottieView: LottieAnimationView,
    val text: TextView,
    val linearConfig: LinearLayout,
    val relativeHowMany: CounterRowView,
    val relativeStart: CounterRowView,
    val relativeEnd: CounterRowView,
    val btnContinue: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingRemindersBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingRemindersBinding {
            // attachToRoot is always false here, so the parent only supplies layout params and
            // attaching happens on the next line. The returned view is therefore the layout root,
            // not the parent.
            val root = inflater.inflate(R.layout.onboarding_reminders, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind runs after any addView, so when a view was attached the binding holds views
            // already in the parent.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingRemindersBinding = OnboardingRemindersBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imgBgReminder),
            ViewCompat.requireViewById(rootView, R.id.imgOnboardingFullScreen),
            ViewCompat.requireViewById(rootView, R.id.relativeHeader),
            ViewCompat.requireViewById(rootView, R.id.relativeOnBoardingAnimation),
            ViewCompat.requireViewById(rootView, R.id.lottieView),
            ViewCompat.requireViewById(rootView, R.id.text),
            ViewCompat.requireViewById(rootView, R.id.linearConfig),
            ViewCompat.requireViewById(rootView, R.id.relativeHowMany),
            ViewCompat.requireViewById(rootView, R.id.relativeStart),
            ViewCompat.requireViewById(rootView, R.id.relativeEnd),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
