/*
 * Inflates the onboarding reminders alert layout and returns its root FrameLayout together with
 * the background image, title, message, continue button and not-ready text. Both inflate overloads
 * end in bind, which casts the root and looks up each child once, so callers can use the fields
 * instead of calling findViewById.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_reminders_alert.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingRemindersAlertBinding private constructor(
    val root: FrameLayout,
    val imageBackground: ImageView,
    val txtTitle: TextView,
    val txtMessage: TextView,
    val btnContinue: Button,
    val txtNotReady: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingRemindersAlertBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingRemindersAlertBinding {
            // The parent is passed only so that its layout params apply to the root. Attaching is
            // always left to the next line.
            val root = inflater.inflate(R.layout.onboarding_reminders_alert, parent, false)
            // When attachToParent is true but there is no parent, the view is returned unattached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingRemindersAlertBinding = OnboardingRemindersAlertBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imageBackground),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.txtMessage),
            ViewCompat.requireViewById(rootView, R.id.btnContinue),
            ViewCompat.requireViewById(rootView, R.id.txtNotReady)
        )
    }
}
