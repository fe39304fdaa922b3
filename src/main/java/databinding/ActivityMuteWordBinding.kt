/*
 * Binds the mute-word screen: inflate creates activity_mute_word and bind casts the root to
 * LinearLayout, then finds the close and add actions, the divider, the linearEmpty and
 * linearMutedWords containers, the add-word button and the muted-words list, all by id.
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
 * View binding for res/layout/activity_mute_word.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityMuteWordBinding private constructor(
    val root: LinearLayout,
    val actionClose: ImageView,
    val actionAdd: ImageView,
    val linearDivider: View,
    val linearEmpty: LinearLayout,
    val btnAddWord: Button,
    val linearMutedWords: LinearLayout,
    val listMutedWords: RecyclerView
) {

    companion object {
        /**
         * Equivalent to inflate(inflater, null, false).
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMuteWordBinding = inflate(inflater, null, false)

        /**
         * attachToParent only controls a manual addView; the inflater itself never attaches, so
         * the binding's root is the inflated view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMuteWordBinding {
            // Passing parent here gives the root layout params that match that parent's type.
            val root = inflater.inflate(R.layout.activity_mute_word, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind is also the entry point for a tree inflated elsewhere from this layout.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityMuteWordBinding = ActivityMuteWordBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.actionClose),
            ViewCompat.requireViewById(rootView, R.id.actionAdd),
            ViewCompat.requireViewById(rootView, R.id.linearDivider),
            ViewCompat.requireViewById(rootView, R.id.linearEmpty),
            ViewCompat.requireViewById(rootView, R.id.btnAddWord),
            ViewCompat.requireViewById(rootView, R.id.linearMutedWords),
            ViewCompat.requireViewById(rootView, R.id.listMutedWords)
        )
    }
}
