/*
 * Collects the login screen's views: inflate creates activity_login and bind casts the root to
 * ScrollView, then finds the close button, title, the googleLogin, facebookLogin and appleLogin
 * buttons and the terms text by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_login.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityLoginBinding private constructor(
    val root: ScrollView,
    val closeButton: ImageView,
    val titleText: TextView,
    val googleLogin: Button,
    val facebookLogin: Button,
    val appleLogin: Button,
    val termsText: TextView
) {

    companion object {
        /**
         * With no parent, the root's layout_ attributes yield no layout params until it is added
         * to a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLoginBinding = inflate(inflater, null, false)

        /**
         * Inflates against parent for its layout params but with attachToRoot false, so the
         * returned root is the layout's own view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLoginBinding {
            val root = inflater.inflate(R.layout.activity_login, parent, false)
            // Attaching is manual and is skipped when parent is null, whatever attachToParent
            // says.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityLoginBinding = ActivityLoginBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.titleText),
            ViewCompat.requireViewById(rootView, R.id.googleLogin),
            ViewCompat.requireViewById(rootView, R.id.facebookLogin),
            ViewCompat.requireViewById(rootView, R.id.appleLogin),
            ViewCompat.requireViewById(rootView, R.id.termsText)
        )
    }
}
