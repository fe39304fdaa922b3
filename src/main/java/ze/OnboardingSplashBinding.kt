/*
 * Binds the onboarding_splash layout, whose FrameLayout root holds nine tracked children, two of
 * them ViewStub placeholders. inflate creates the tree and passes it to bind, which looks each
 * child up by id once and hands them to the private constructor, the only way to build an
 * instance.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_splash.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingSplashBinding private constructor(
    val root: FrameLayout,
    val imgOnboardingSplash: ImageView,
    val linearSplash: LinearLayout,
    val relativeOnBoardingAnimation: RelativeLayout,
    val relativeOnBoarding: ViewStub,
    val relativeOnBoardingTop: RelativeLayout,
    val imgWelcomeBig: ImageView,
    val viewStubTitle: ViewStub,
    val linearOnBoardingNew: LinearLayout,
    val btnStartNew: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingSplashBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingSplashBinding {
            val root = inflater.inflate(R.layout.onboarding_splash, parent, false)
            // The safe call makes attachToParent a no-op when parent is null.
            if (attachToParent) parent?.addView(root)
            // Binding runs right after inflation, so the two ViewStub fields capture the stubs
            // while they are still in the tree; once a stub is inflated it is removed from its
            // parent, yet the field keeps pointing at the stub rather than at the view it
            // produced.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingSplashBinding = OnboardingSplashBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imgOnboardingSplash),
            ViewCompat.requireViewById(rootView, R.id.linearSplash),
            ViewCompat.requireViewById(rootView, R.id.relativeOnBoardingAnimation),
            ViewCompat.requireViewById(rootView, R.id.relativeOnBoarding),
            ViewCompat.requireViewById(rootView, R.id.relativeOnBoardingTop),
            ViewCompat.requireViewById(rootView, R.id.imgWelcomeBig),
            ViewCompat.requireViewById(rootView, R.id.viewStubTitle),
            ViewCompat.requireViewById(rootView, R.id.linearOnBoardingNew),
            ViewCompat.requireViewById(rootView, R.id.btnStartNew)
        )
    }
}
