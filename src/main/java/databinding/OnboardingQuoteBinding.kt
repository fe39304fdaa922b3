package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/onboarding_quote.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnboardingQuoteBinding private constructor(
    val root: LinearLayout,
    val txtQuote: TextView,
    val btnContinue: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingQuoteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingQuoteBinding {
            val root = inflater.inflate(R.layout.onboarding_quote, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingQuoteBinding = OnboardingQuoteBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.txtQuote),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
