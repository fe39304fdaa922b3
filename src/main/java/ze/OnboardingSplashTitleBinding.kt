package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_splash_title.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingSplashTitleBinding private constructor(
    val root: LinearLayout,
    val txtTitle: TextView,
    val txtMessage: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingSplashTitleBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingSplashTitleBinding {
            val root = inflater.inflate(R.layout.onboarding_splash_title, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingSplashTitleBinding = OnboardingSplashTitleBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.txtMessage)
        )
    }
}
