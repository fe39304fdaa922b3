/*
 * Inflates res/layout/name.xml and binds a FrameLayout root with layoutContent (a LinearLayout),
 * txtTitle, the EditText editUserName, btnContinue and txtNotSay. inflate produces the view tree,
 * and bind turns it into this object with one cast and five id lookups.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/name.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class NameBinding private constructor(
    val root: FrameLayout,
    val layoutContent: LinearLayout,
    val txtTitle: TextView,
    val editUserName: EditText,
    val btnContinue: Button,
    val txtNotSay: TextView
) {

    companion object {
        /**
         * Inflates with no parent, so the FrameLayout root carries no parent-derived layout
         * params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NameBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NameBinding {
            val root = inflater.inflate(R.layout.name, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind receives the FrameLayout root, never parent, because attachment is kept out of
            // the inflate call.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): NameBinding = NameBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.layoutContent),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.editUserName),
            ViewCompat.requireViewById(rootView, R.id.btnContinue),
            ViewCompat.requireViewById(rootView, R.id.txtNotSay)
        )
    }
}
