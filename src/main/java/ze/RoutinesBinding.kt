/*
 * Holds the routines layout's views: a LinearLayout root with back and add icons, a
 * linearNotWorking container, a RecyclerView of routines and an action button. Either inflate
 * overload produces a new tree and routes it through bind, which fetches the five children by id
 * exactly once.
 */
package ze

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
 * View binding for res/layout/routines.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class RoutinesBinding private constructor(
    val root: LinearLayout,
    val buttonBack: ImageView,
    val buttonAdd: ImageView,
    val linearNotWorking: LinearLayout,
    val listRoutines: RecyclerView,
    val buttonAction: Button
) {

    companion object {
        /**
         * The single-argument overload inflates with no parent, so the layout_ attributes on the
         * XML root get no LayoutParams until something adds the view to a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RoutinesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RoutinesBinding {
            val root = inflater.inflate(R.layout.routines, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): RoutinesBinding = RoutinesBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.buttonBack),
            ViewCompat.requireViewById(rootView, R.id.buttonAdd),
            ViewCompat.requireViewById(rootView, R.id.linearNotWorking),
            ViewCompat.requireViewById(rootView, R.id.listRoutines),
            ViewCompat.requireViewById(rootView, R.id.buttonAction)
        )
    }
}
