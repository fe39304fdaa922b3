/*
 * Binds the onboarding app-icon screen: inflate builds activity_onboarding_app_icon and bind casts
 * the root to FrameLayout, then finds the background and full-screen images, the header and
 * animation containers, the Lottie animation view, the title, the icon list and the continue
 * button by id. Because the constructor is positional, bind must pass the views in the same order
 * as the parameters.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_onboarding_app_icon.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityOnboardingAppIconBinding private constructor(
    val root: FrameLayout,
    val imgOnboardingBackground: ImageView,
    val imgOnboardingFullScreen: ImageView,
    val relativeHeader: RelativeLayout,
    val relativeOnBoardingAnimation: RelativeLayout,
    val lottieView: LottieAnimationView,
    val txtTitle: TextView,
    val listIcons: RecyclerView,
    val btnContinue: Button
) {

    companion object {
        /**
         * No parent, so the root gets no layout params from one.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityOnboardingAppIconBinding = inflate(inflater, null, false)

        /**
         * The root is inflated with attachToRoot false, so the return value is the root itself,
         * and only afterwards is it optionally added to parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityOnboardingAppIconBinding {
            val root = inflater.inflate(R.layout.activity_onboarding_app_icon, parent, false)
            if (attachToParent) parent?.addView(root)
            // A missing id makes requireViewById throw before any binding exists.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityOnboardingAppIconBinding = ActivityOnboardingAppIconBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imgOnboardingBackground),
            ViewCompat.requireViewById(rootView, R.id.imgOnboardingFullScreen),
            ViewCompat.requireViewById(rootView, R.id.relativeHeader),
            ViewCompat.requireViewById(rootView, R.id.relativeOnBoardingAnimation),
            ViewCompat.requireViewById(rootView, R.id.lottieView),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.listIcons),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
