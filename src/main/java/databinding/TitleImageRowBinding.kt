package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.utils.customviews.ThemeBackgroundView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/title_image_row.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class TitleImageRowBinding private constructor(
    val root: View,
    val themeView: ThemeBackgroundView,
    val title: TextView,
    val titleStroke: TextView,
    val indicator: ImageView
) {

    companion object {
        /**
         * The layout's root is a <merge>: its views are added to [parent], which becomes the
         * binding's root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): TitleImageRowBinding {
            inflater.inflate(R.layout.title_image_row, parent)
            return bind(parent)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): TitleImageRowBinding = TitleImageRowBinding(
            rootView,
            ViewCompat.requireViewById(rootView, R.id.themeView),
            ViewCompat.requireViewById(rootView, R.id.title),
            ViewCompat.requireViewById(rootView, R.id.titleStroke),
            ViewCompat.requireViewById(rootView, R.id.indicator)
        )
    }
}
