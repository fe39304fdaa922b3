/*
 * Holds the views of on_boarding_widget. inflate builds the layout and hands its root to bind.
 * bind casts the root to FrameLayout and finds the widget image, title, message and continue
 * button by id once, so screens use these fields directly.
 */
package bindings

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
 * View binding for res/layout/on_boarding_widget.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class OnBoardingWidgetBinding private constructor(
    val root: FrameLayout,
    val imgWidget: ImageView,
    val txtTitle: TextView,
    val txtMessage: TextView,
    val btnContinue: Button
) {

    companion object {
        /**
         * With no container, the root gets no layout params from a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnBoardingWidgetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnBoardingWidgetBinding {
            // Inflates unattached whatever attachToParent says; parent, when given, only sizes the
            // root's layout params.
            val root = inflater.inflate(R.layout.on_boarding_widget, parent, false)
            // With a null parent and attachToParent true, the root stays unattached and no error
            // is raised.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): OnBoardingWidgetBinding = OnBoardingWidgetBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imgWidget),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.txtMessage),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
