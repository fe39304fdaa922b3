package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/popup.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class PopupBinding private constructor(
    val root: FrameLayout
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PopupBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PopupBinding {
            val root = inflater.inflate(R.layout.popup, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): PopupBinding = PopupBinding(
            rootView as FrameLayout
        )
    }
}
