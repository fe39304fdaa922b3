/*
 * Inflates the snackbar layout and exposes its LinearLayout root with two image views, the message
 * text and the action button. The no-parent inflate passes null and false, so the root gets no
 * parent layout params and stays detached until the caller adds it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/snackbar.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class SnackbarBinding private constructor(
    val root: LinearLayout,
    val icon: ImageView,
    val image: ImageView,
    val txtMessage: TextView,
    val btnAction: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SnackbarBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SnackbarBinding {
            // Inflating with attachToRoot false keeps the layout root as the returned view, which
            // bind expects to be a LinearLayout.
            val root = inflater.inflate(R.layout.snackbar, parent, false)
            // With a null parent, attaching does nothing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): SnackbarBinding = SnackbarBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.icon),
            ViewCompat.requireViewById(rootView, R.id.image),
            ViewCompat.requireViewById(rootView, R.id.txtMessage),
            ViewCompat.requireViewById(rootView, R.id.btnAction)
        )
    }
}
