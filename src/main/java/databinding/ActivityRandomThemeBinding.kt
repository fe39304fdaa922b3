/*
 * Inflates activity_random_theme and binds its LinearLayout root plus five child views, each
 * fetched by id once in bind and held as a read-only field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_random_theme.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityRandomThemeBinding private constructor(
    val root: LinearLayout,
    val b: Button,
    val e: View,
    val c: RecyclerView,
    val d: Button,
    val f: Button
) {

    /**
     * Factory methods only; with the constructor private, callers get an instance solely through
     * inflate or bind.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityRandomThemeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityRandomThemeBinding {
            // The parent, when given, only shapes layout params here; whether the root is attached
            // is decided separately on the next line.
            val root = inflater.inflate(R.layout.activity_random_theme, parent, false)
            // For example, inflate(inflater) arrives here with parent null and attachToParent
            // false, so nothing is added.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityRandomThemeBinding = ActivityRandomThemeBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.b),
            ViewCompat.requireViewById(rootView, R.id.e),
            ViewCompat.requireViewById(rootView, R.id.c),
            ViewCompat.requireViewById(rootView, R.id.d),
            ViewCompat.requireViewById(rootView, R.id.f)
        )
    }
}
