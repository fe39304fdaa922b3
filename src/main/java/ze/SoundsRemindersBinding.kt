/*
 * Binds the sounds_reminders layout: a LinearLayout root with a back icon, a divider and a
 * RecyclerView of sounds. inflate builds the tree and bind resolves those three children by id for
 * the private constructor.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/sounds_reminders.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class SoundsRemindersBinding private constructor(
    val root: LinearLayout,
    val buttonBack: ImageView,
    val linearDivider: View,
    val listSounds: RecyclerView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SoundsRemindersBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SoundsRemindersBinding {
            val root = inflater.inflate(R.layout.sounds_reminders, parent, false)
            if (attachToParent) parent?.addView(root)
            // linearDivider is declared as plain View, so any view type carrying that id satisfies
            // it, and changing the divider's type in the layout needs no change here.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): SoundsRemindersBinding = SoundsRemindersBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.buttonBack),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.listSounds)
        )
    }
}
