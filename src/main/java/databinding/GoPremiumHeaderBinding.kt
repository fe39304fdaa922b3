package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/go_premium_header.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class GoPremiumHeaderBinding private constructor(
    val root: LinearLayout,
    val d: LinearLayout
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GoPremiumHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GoPremiumHeaderBinding {
            val root = inflater.inflate(R.layout.go_premium_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): GoPremiumHeaderBinding = GoPremiumHeaderBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.d)
        )
    }
}
