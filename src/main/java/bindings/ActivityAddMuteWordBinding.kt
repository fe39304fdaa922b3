/*
 * Holds the views of activity_add_mute_word. inflate builds the layout and passes its root to
 * bind. bind casts the root to ScrollView and finds the close button, input and save button by id,
 * so screens use these fields instead of searching again.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_add_mute_word.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityAddMuteWordBinding private constructor(
    val root: ScrollView,
    val closeButton: ImageView,
    val input: EditText,
    val saveButton: Button
) {

    companion object {
        /**
         * With no parent, the inflated root gets no layout params from a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAddMuteWordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAddMuteWordBinding {
            // Passing parent with false lets the parent size the root's layout params without
            // attaching it. Attaching happens on the next line, so a null parent with
            // attachToParent true attaches nothing.
            val root = inflater.inflate(R.layout.activity_add_mute_word, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityAddMuteWordBinding = ActivityAddMuteWordBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.closeButton),
            ViewCompat.requireViewById(rootView, R.id.input),
            ViewCompat.requireViewById(rootView, R.id.saveButton)
        )
    }
}
