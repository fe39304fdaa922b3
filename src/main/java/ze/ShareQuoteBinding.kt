/*
 * Binds the share_quote layout: a LinearLayout root with two RecyclerViews, one for backgrounds
 * and one for fonts, and a share button. Both inflate overloads create the tree and funnel it into
 * bind, whose three id lookups fill the private constructor.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/share_quote.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ShareQuoteBinding private constructor(
    val root: LinearLayout,
    val backgroundList: RecyclerView,
    val fontList: RecyclerView,
    val shareButton: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ShareQuoteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ShareQuoteBinding {
            // Inflating against parent without attaching lets the parent's LayoutParams type
            // decide the root's params; with parent null they are dropped.
            val root = inflater.inflate(R.layout.share_quote, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ShareQuoteBinding = ShareQuoteBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.backgroundList),
            ViewCompat.requireViewById(rootView, R.id.fontList),
            ViewCompat.requireViewById(rootView, R.id.shareButton)
        )
    }
}
