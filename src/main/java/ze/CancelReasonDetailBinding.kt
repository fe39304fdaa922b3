/*
 * Inflates res/layout/cancel_reason_detail.xml and binds ten views under a ScrollView root: image,
 * title, body, sendButton and cancelButton, and a second group, iconImage, titleText, bodyText,
 * mainButton and secondaryButton. bind requires all ten ids, so the layout must contain both
 * groups. One missing id stops binding before any instance exists.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/cancel_reason_detail.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class CancelReasonDetailBinding private constructor(
    val root: ScrollView,
    val image: ImageView,
    val title: TextView,
    val body: TextView,
    val sendButton: Button,
    val cancelButton: Button,
    val iconImage: ImageView,
    val titleText: TextView,
    val bodyText: TextView,
    val mainButton: Button,
    val secondaryButton: Button
) {

    /**
     * Factory methods live here because the constructor is private, so nothing else can pair a
     * root with views taken from another tree.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CancelReasonDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CancelReasonDetailBinding {
            val root = inflater.inflate(R.layout.cancel_reason_detail, parent, false)
            if (attachToParent) parent?.addView(root)
            // The same root object is passed on whether or not it was attached, so binding.root is
            // that view in both cases.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): CancelReasonDetailBinding = CancelReasonDetailBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.image),
            ViewCompat.requireViewById(rootView, R.id.title),
            ViewCompat.requireViewById(rootView, R.id.body),
            ViewCompat.requireViewById(rootView, R.id.sendButton),
            ViewCompat.requireViewById(rootView, R.id.cancelButton),
            ViewCompat.requireViewById(rootView, R.id.iconImage),
            ViewCompat.requireViewById(rootView, R.id.titleText),
            ViewCompat.requireViewById(rootView, R.id.bodyText),
            ViewCompat.requireViewById(rootView, R.id.mainButton),
            ViewCompat.requireViewById(rootView, R.id.secondaryButton)
        )
    }
}
