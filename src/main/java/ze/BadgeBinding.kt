package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/badge.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class BadgeBinding private constructor(
    val root: FrameLayout,
    val animationView: LottieAnimationView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BadgeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BadgeBinding {
            val root = inflater.inflate(R.layout.badge, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): BadgeBinding = BadgeBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.animationView)
        )
    }
}
