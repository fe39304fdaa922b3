/*
 * Exposes activity_on_boarding_tags as typed fields: inflate builds the tree and bind casts the
 * root to FrameLayout, then finds the image, title, tags list and continue button by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_on_boarding_tags.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityOnBoardingTagsBinding private constructor(
    val root: FrameLayout,
    val image: ImageView,
    val txtTitle: TextView,
    val listTags: RecyclerView,
    val btnContinue: Button
) {

    /**
     * Static factories only; the private constructor leaves inflate and bind as the only ways to
     * get a binding.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityOnBoardingTagsBinding = inflate(inflater, null, false)

        /**
         * Inflation never attaches; the root is added to parent afterwards only when
         * attachToParent is true and parent is non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityOnBoardingTagsBinding {
            val root = inflater.inflate(R.layout.activity_on_boarding_tags, parent, false)
            if (attachToParent) parent?.addView(root)
            // A root that is not a FrameLayout makes bind's cast throw ClassCastException.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityOnBoardingTagsBinding = ActivityOnBoardingTagsBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.image),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.listTags),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}
