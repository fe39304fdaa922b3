/*
 * Inflates res/layout/gender.xml and binds a ScrollView root with txtTitle, three Buttons
 * (btnFemale, btnMale and btnOthers) and the TextView txtNotSay. Every instance comes from bind,
 * reached directly or through inflate. Each instance holds the same view objects for its whole
 * life.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/gender.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class GenderBinding private constructor(
    val root: ScrollView,
    val txtTitle: TextView,
    val btnFemale: Button,
    val btnMale: Button,
    val btnOthers: Button,
    val txtNotSay: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GenderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GenderBinding {
            // Here parent, which may be null, only provides layout params for the root; passing
            // null drops the root's layout_ attributes.
            val root = inflater.inflate(R.layout.gender, parent, false)
            // No addView happens when attachToParent is false, which leaves placement to the
            // caller.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): GenderBinding = GenderBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.btnFemale),
            ViewCompat.requireViewById(rootView, R.id.btnMale),
            ViewCompat.requireViewById(rootView, R.id.btnOthers),
            ViewCompat.requireViewById(rootView, R.id.txtNotSay)
        )
    }
}
