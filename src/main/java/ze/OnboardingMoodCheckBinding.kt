/*
 * Wraps an inflated onboarding_mood_check layout and keeps its LinearLayout root plus four child
 * views found by id: title and message text, a mood RecyclerView and a continue button. Both
 * inflate overloads end in bind, so every instance comes from one pass of lookups and callers read
 * fields instead of searching the tree again.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_mood_check.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingMoodCheckBinding private constructor(
    val root: LinearLayout,
    val txtTitle: TextView,
    val txtMessage: TextView,
    val listMood: RecyclerView,
    val btnContinue: Button
) {

    companion object {
        /**
         * JvmStatic lets Java callers write OnboardingMoodCheckBinding.inflate(...) without going
         * through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingMoodCheckBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingMoodCheckBinding {
            val root = inflater.inflate(R.layout.onboarding_mood_check, parent, false)
            // A null parent with attachToParent true skips adding the view and still returns a
            // binding.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingMoodCheckBinding = OnboardingMoodCheckBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.txtMessage),
            ViewCompat.requireViewById(rootView, R.id.listMood),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
