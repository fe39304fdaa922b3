/*
 * Inflates res/layout/add_collection.xml and exposes its ScrollView root plus closeButton,
 * titleText, infoText, nameInput and doneButton as fixed, typed fields. Callers either inflate
 * fresh through the companion or call bind on an already inflated root. Both paths produce the
 * same kind of object, since inflate ends by calling bind.
 */
package ze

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
 * View binding for res/layout/add_collection.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class AddCollectionBinding private constructor(
    val root: ScrollView,
    val closeButton: ImageView,
    val titleText: TextView,
    val infoText: TextView,
    val nameInput: EditText,
    val doneButton: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddCollectionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddCollectionBinding {
            val root = inflater.inflate(R.layout.add_collection, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind runs after any addView, but its lookups search only root and the views below
            // it, never the parent.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): AddCollectionBinding = AddCollectionBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.titleText),
            ViewCompat.requireViewById(rootView, R.id.infoText),
            ViewCompat.requireViewById(rootView, R.id.nameInput),
            ViewCompat.requireViewById(rootView, R.id.doneButton)
        )
    }
}
