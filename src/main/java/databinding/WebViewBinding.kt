/*
 * Inflates the in-app browser layout: a LinearLayout root with a back image, a title text, a close
 * image and the WebView. Every inflate call ends in bind, which casts the root and requires each
 * of the four ids, so a renamed id fails at inflation rather than on first use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/web_view.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class WebViewBinding private constructor(
    val root: LinearLayout,
    val buttonBack: ImageView,
    val title: TextView,
    val btnClose: ImageView,
    val webView: WebView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewBinding {
            val root = inflater.inflate(R.layout.web_view, parent, false)
            // Adding after inflating keeps the layout root, not the parent, as the view handed to
            // bind. A null parent leaves it detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): WebViewBinding = WebViewBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.buttonBack),
            ViewCompat.requireViewById(rootView, R.id.title),
            ViewCompat.requireViewById(rootView, R.id.btnClose),
            ViewCompat.requireViewById(rootView, R.id.webView)
        )
    }
}
