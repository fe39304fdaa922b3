/*
 * Gives the practice screen typed access to its fourteen child views: inflate builds
 * activity_practice and bind casts the root to FrameLayout, then resolves the theme background,
 * the main and footer containers, the segmented progress bar, the close, sound, share and favorite
 * images with their containers, the quote text, the liked row and the favorite Lottie animation by
 * id. Every lookup happens once, so callers read fields instead of searching the tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.velmerel.utils.customviews.SegmentedProgressBar
import com.velmerel.utils.customviews.ThemeBackgroundView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_practice.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityPracticeBinding private constructor(
    val root: FrameLayout,
    val themeBackground: ThemeBackgroundView,
    val linearMain: LinearLayout,
    val segmentedBar: SegmentedProgressBar,
    val relativeClose: RelativeLayout,
    val ivClose: ImageView,
    val imgSound: ImageView,
    val txtQuote: TextView,
    val linearLiked: LinearLayout,
    val imgFavoriteAnimation: LottieAnimationView,
    val linearFooter: LinearLayout,
    val shareContainer: FrameLayout,
    val ivShare: ImageView,
    val favoriteContainer: FrameLayout,
    val ivFavorite: ImageView
) {

    /**
     * Static factories only; with the constructor private, a binding comes from inflate or bind.
     */
    companion object {
        /**
         * Delegates with a null parent and no attaching.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPracticeBinding = inflate(inflater, null, false)

        /**
         * The parent, if any, is used for layout params during inflation; attaching happens
         * afterwards and only on request.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPracticeBinding {
            val root = inflater.inflate(R.layout.activity_practice, parent, false)
            // Uses a safe call, so a null parent skips attaching even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // bind casts the root to FrameLayout, so changing the layout's root type requires
            // changing this class too.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityPracticeBinding = ActivityPracticeBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.themeBackground),
            ViewCompat.requireViewById(rootView, R.id.linearMain),
            ViewCompat.requireViewById(rootView, R.id.segmentedBar),
            ViewCompat.requireViewById(rootView, R.id.relativeClose),
            ViewCompat.requireViewById(rootView, R.id.ivClose),
            ViewCompat.requireViewById(rootView, R.id.imgSound),
            ViewCompat.requireViewById(rootView, R.id.txtQuote),
            ViewCompat.requireViewById(rootView, R.id.linearLiked),
            ViewCompat.requireViewById(rootView, R.id.imgFavoriteAnimation),
            ViewCompat.requireViewById(rootView, R.id.linearFooter),
            ViewCompat.requireViewById(rootView, R.id.shareContainer),
            ViewCompat.requireViewById(rootView, R.id.ivShare),
            ViewCompat.requireViewById(rootView, R.id.favoriteContainer),
            ViewCompat.requireViewById(rootView, R.id.ivFavorite)
        )
    }
}
