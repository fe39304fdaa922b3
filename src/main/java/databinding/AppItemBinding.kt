/*
 * Inflates app_item, whose root is itself an AppItemView, and wraps that root without looking up
 * any children.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velmerel.utils.customviews.AppItemView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/app_item.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class AppItemBinding private constructor(
    val root: AppItemView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AppItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AppItemBinding {
            // parent only informs the root's layout params; attachment is handled separately by
            // the next line.
            val root = inflater.inflate(R.layout.app_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * With no requireViewById calls, bind can fail only at the cast: a root that is not an
         * AppItemView throws ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): AppItemBinding = AppItemBinding(
            rootView as AppItemView
        )
    }
}
