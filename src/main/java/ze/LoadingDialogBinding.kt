package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/loading_dialog.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class LoadingDialogBinding private constructor(
    val root: LinearLayout,
    val progressBar: ProgressBar,
    val percentText: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoadingDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoadingDialogBinding {
            val root = inflater.inflate(R.layout.loading_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): LoadingDialogBinding = LoadingDialogBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.progressBar),
            ViewCompat.requireViewById(rootView, R.id.percentText)
        )
    }
}
