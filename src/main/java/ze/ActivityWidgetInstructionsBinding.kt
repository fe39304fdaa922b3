/*
 * Inflates res/layout/activity_widget_instructions.xml and keeps typed references to its
 * ScrollView root and three views. Both inflate overloads funnel into bind, which casts the root
 * and resolves each id once. The private constructor leaves those factories as the only way to get
 * an instance.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_widget_instructions.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityWidgetInstructionsBinding private constructor(
    val root: ScrollView,
    val buttonClose: ImageView,
    val textStep1: TextView,
    val textStep3: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWidgetInstructionsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityWidgetInstructionsBinding {
            // Passing parent while leaving attachment off still lets the inflater build layout
            // params for the root from parent, so the root's layout_ attributes are kept.
            val root = inflater.inflate(R.layout.activity_widget_instructions, parent, false)
            // With a null parent the safe call skips addView, so attachToParent = true then
            // attaches nothing rather than failing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityWidgetInstructionsBinding = ActivityWidgetInstructionsBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.buttonClose),
            ViewCompat.requireViewById(rootView, R.id.textStep1),
            ViewCompat.requireViewById(rootView, R.id.textStep3)
        )
    }
}
