/*
 * Turns the add-name layout into typed view fields: both inflate overloads end in bind, which
 * casts the root to ScrollView and finds the close, name and save views once by id.
 */
package databinding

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
 * View binding for res/layout/activity_add_name.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityAddNameBinding private constructor(
    val root: ScrollView,
    val btnClose: ImageView,
    val editName: EditText,
    val btnSave: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAddNameBinding = inflate(inflater, null, false)

        /**
         * Passing a parent lets the inflater give the root that parent's layout params; attaching
         * is not done by the inflater but by the explicit addView below.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAddNameBinding {
            val root = inflater.inflate(R.layout.activity_add_name, parent, false)
            // A null parent with attachToParent true adds nothing, because addView goes through a
            // safe call.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityAddNameBinding = ActivityAddNameBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.btnClose),
            ViewCompat.requireViewById(rootView, R.id.editName),
            ViewCompat.requireViewById(rootView, R.id.btnSave)
        )
    }
}
