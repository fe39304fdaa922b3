/*
 * Gives typed access to the onboarding_select_theme layout: a FrameLayout root over a background
 * image, a title, a RecyclerView of themes and a continue button. inflate builds the view tree and
 * hands its root to bind, which resolves the four children by id in one pass and stops with an
 * exception if any id is absent.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_select_theme.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingSelectThemeBinding private constructor(
    val root: FrameLayout,
    val imgBackground: ImageView,
    val txtTitle: TextView,
    val listThemes: RecyclerView,
    val btnContinue: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingSelectThemeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingSelectThemeBinding {
            // The inflater is never told to attach; passing parent still lets it build the root's
            // LayoutParams from the parent's type.
            val root = inflater.inflate(R.layout.onboarding_select_theme, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingSelectThemeBinding = OnboardingSelectThemeBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imgBackground),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.listThemes),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
