/*
 * Inflates res/layout/congratulations.xml and binds a FrameLayout root holding the ImageView
 * imgConfetti, the LottieAnimationView lottieConfetti, icClose, title, message and btnContinue.
 * inflate builds the tree and bind resolves all six ids once into read-only fields. The binding
 * holds no listeners or state of its own.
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
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/congratulations.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class CongratulationsBinding private constructor(
    val root: FrameLayout,
    val imgConfetti: ImageView,
    val lottieConfetti: LottieAnimationView,
    val icClose: ImageView,
    val title: TextView,
    val message: TextView,
    val btnContinue: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CongratulationsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CongratulationsBinding {
            // The false flag keeps the return value the inflated FrameLayout; with true, inflate
            // would return parent instead of the layout's root.
            val root = inflater.inflate(R.layout.congratulations, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): CongratulationsBinding = CongratulationsBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imgConfetti),
            ViewCompat.requireViewById(rootView, R.id.lottieConfetti),
            ViewCompat.requireViewById(rootView, R.id.icClose),
            ViewCompat.requireViewById(rootView, R.id.title),
            ViewCompat.requireViewById(rootView, R.id.message),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
