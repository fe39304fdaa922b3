package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/title_weekdays_row.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class TitleWeekdaysRowBinding private constructor(
    val root: View,
    val title: TextView,
    val txtDay1: TextView,
    val txtDay2: TextView,
    val txtDay3: TextView,
    val txtDay4: TextView,
    val txtDay5: TextView,
    val txtDay6: TextView,
    val txtDay7: TextView
) {

    companion object {
        /**
         * The layout's root is a <merge>: its views are added to [parent], which becomes the
         * binding's root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): TitleWeekdaysRowBinding {
            inflater.inflate(R.layout.title_weekdays_row, parent)
            return bind(parent)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): TitleWeekdaysRowBinding = TitleWeekdaysRowBinding(
            rootView,
            ViewCompat.requireViewById(rootView, R.id.title),
            ViewCompat.requireViewById(rootView, R.id.txtDay1),
            ViewCompat.requireViewById(rootView, R.id.txtDay2),
            ViewCompat.requireViewById(rootView, R.id.txtDay3),
            ViewCompat.requireViewById(rootView, R.id.txtDay4),
            ViewCompat.requireViewById(rootView, R.id.txtDay5),
            ViewCompat.requireViewById(rootView, R.id.txtDay6),
            ViewCompat.requireViewById(rootView, R.id.txtDay7)
        )
    }
}
