/*
 * Inflates the quote page layout and binds its ConstraintLayout root to 14 children: seven
 * ImageViews, four RelativeLayout containers, the txtQuote TextView, a ThemeAudioView and a
 * Guideline. bind resolves all 14 ids in constructor order, and the fields then stay fixed for the
 * life of the binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import com.velmerel.utils.customviews.ThemeAudioView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/fragment_quote.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class FragmentQuoteBinding private constructor(
    val root: ConstraintLayout,
    val ivQuoteBackground: ImageView,
    val guideline: Guideline,
    val txtQuote: TextView,
    val audioView: ThemeAudioView,
    val relativeSoundVocabulary: RelativeLayout,
    val relativeInfo: RelativeLayout,
    val ivInfoQuote: ImageView,
    val relativeFavorite: RelativeLayout,
    val ivFavorite: ImageView,
    val ivFavoriteIcon: ImageView,
    val relativeAddCollection: RelativeLayout,
    val ivAdd: ImageView,
    val ivShare: ImageView,
    val ivShareIcon: ImageView
) {

    /**
     * Entry points for building the binding; the private constructor keeps all construction inside
     * bind.
     */
    companion object {
        /**
         * Delegates with parent null and attachToParent false, so the root gets no layout params
         * from a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentQuoteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentQuoteBinding {
            // Inflating detached returns the ConstraintLayout itself, which is what bind casts;
            // attachToRoot true would return parent instead.
            val root = inflater.inflate(R.layout.fragment_quote, parent, false)
            // Example: inflate(inflater, container, true) inflates with container for layout
            // params, adds the root to container here, then binds.
            if (attachToParent) parent?.addView(root)
            // Returns only after all 14 lookups and the root cast have succeeded.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentQuoteBinding = FragmentQuoteBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.ivQuoteBackground),
            ViewCompat.requireViewById(rootView, R.id.guideline),
            ViewCompat.requireViewById(rootView, R.id.txtQuote),
            ViewCompat.requireViewById(rootView, R.id.audioView),
            ViewCompat.requireViewById(rootView, R.id.relativeSoundVocabulary),
            ViewCompat.requireViewById(rootView, R.id.relativeInfo),
            ViewCompat.requireViewById(rootView, R.id.ivInfoQuote),
            ViewCompat.requireViewById(rootView, R.id.relativeFavorite),
            ViewCompat.requireViewById(rootView, R.id.ivFavorite),
            ViewCompat.requireViewById(rootView, R.id.ivFavoriteIcon),
            ViewCompat.requireViewById(rootView, R.id.relativeAddCollection),
            ViewCompat.requireViewById(rootView, R.id.ivAdd),
            ViewCompat.requireViewById(rootView, R.id.ivShare),
            ViewCompat.requireViewById(rootView, R.id.ivShareIcon)
        )
    }
}
