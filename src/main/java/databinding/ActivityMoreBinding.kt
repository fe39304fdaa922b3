/*
 * Binds activity_more: inflate builds the tree and bind casts the root to LinearLayout, then looks
 * up thirteen views by id, one of which, d, is wrapped in its own GoPremiumHeaderBinding rather
 * than held as a plain view. Because the constructor is positional, bind must pass the views in
 * the same order as the parameters, so a new view must be added to both in the same place.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import com.velmerel.utils.customviews.TitleDetailRowView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_more.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityMoreBinding private constructor(
    val root: LinearLayout,
    val c: ImageView,
    val e: View,
    val n: ScrollView,
    val d: GoPremiumHeaderBinding,
    val g: TitleDetailRowView,
    val k: RelativeLayout,
    val h: RelativeLayout,
    val i: RelativeLayout,
    val f: RelativeLayout,
    val j: RelativeLayout,
    val m: RelativeLayout,
    val b: RelativeLayout,
    val l: RelativeLayout
) {

    companion object {
        /**
         * Delegates with a null parent and attachToParent false.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMoreBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMoreBinding {
            val root = inflater.inflate(R.layout.activity_more, parent, false)
            // Skipped for a null parent, since addView is called through a safe call.
            if (attachToParent) parent?.addView(root)
            // A missing d view throws here like every other id, before GoPremiumHeaderBinding.bind
            // is reached.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityMoreBinding = ActivityMoreBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.c),
            ViewCompat.requireViewById(rootView, R.id.e),
            ViewCompat.requireViewById(rootView, R.id.n),
            GoPremiumHeaderBinding.bind(ViewCompat.requireViewById(rootView, R.id.d)),
            ViewCompat.requireViewById(rootView, R.id.g),
            ViewCompat.requireViewById(rootView, R.id.k),
            ViewCompat.requireViewById(rootView, R.id.h),
            ViewCompat.requireViewById(rootView, R.id.i),
            ViewCompat.requireViewById(rootView, R.id.f),
            ViewCompat.requireViewById(rootView, R.id.j),
            ViewCompat.requireViewById(rootView, R.id.m),
            ViewCompat.requireViewById(rootView, R.id.b),
            ViewCompat.requireViewById(rootView, R.id.l)
        )
    }
}
