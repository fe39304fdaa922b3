/*
 * Holds the add-own screen's views as typed fields: inflate builds the view tree from
 * activity_add_own and passes its root to bind, which casts it to ScrollView and resolves the
 * cancel, title, quote, author and save views by id in constructor order.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_add_own.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityAddOwnBinding private constructor(
    val root: ScrollView,
    val cancelButton: ImageView,
    val titleText: TextView,
    val quoteInput: EditText,
    val authorInput: EditText,
    val saveButton: Button
) {

    companion object {
        /**
         * Same as the three-argument inflate with no parent and no attaching, so the root gets no
         * layout params from a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAddOwnBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAddOwnBinding {
            // attachToRoot is false even when attachToParent is true, so inflate returns the
            // layout's own root rather than the parent.
            val root = inflater.inflate(R.layout.activity_add_own, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityAddOwnBinding = ActivityAddOwnBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.cancelButton),
            ViewCompat.requireViewById(rootView, R.id.titleText),
            ViewCompat.requireViewById(rootView, R.id.quoteInput),
            ViewCompat.requireViewById(rootView, R.id.authorInput),
            ViewCompat.requireViewById(rootView, R.id.saveButton)
        )
    }
}
