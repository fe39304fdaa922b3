/*
 * Inflates gender_identity and binds its LinearLayout root to the buttonBack ImageView, the
 * recyclerChips RecyclerView and the buttonPreferNotToSay Button, each resolved once by id in
 * bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/gender_identity.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class GenderIdentityBinding private constructor(
    val root: LinearLayout,
    val buttonBack: ImageView,
    val recyclerChips: RecyclerView,
    val buttonPreferNotToSay: Button
) {

    /**
     * Factories only; each call creates a new binding, and nothing is cached between calls.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GenderIdentityBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GenderIdentityBinding {
            // attachToRoot is false, so the inflater returns the LinearLayout root rather than
            // parent.
            val root = inflater.inflate(R.layout.gender_identity, parent, false)
            // Adds only when asked and when parent is non-null; otherwise the root stays detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): GenderIdentityBinding = GenderIdentityBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.buttonBack),
            ViewCompat.requireViewById(rootView, R.id.recyclerChips),
            ViewCompat.requireViewById(rootView, R.id.buttonPreferNotToSay)
        )
    }
}
