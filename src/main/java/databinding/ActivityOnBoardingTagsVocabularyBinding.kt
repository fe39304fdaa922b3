/*
 * Binds activity_on_boarding_tags_vocabulary: inflate produces the tree and bind casts the root to
 * ScrollView, then finds the title and the beginner, intermediate and advanced buttons by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_on_boarding_tags_vocabulary.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityOnBoardingTagsVocabularyBinding private constructor(
    val root: ScrollView,
    val txtTitle: TextView,
    val btnBeginner: Button,
    val btnIntermediate: Button,
    val btnAdvanced: Button
) {

    companion object {
        /**
         * Convenience overload with no parent and no attaching.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityOnBoardingTagsVocabularyBinding = inflate(inflater, null, false)

        /**
         * Parent supplies the root's layout params at inflation; adding the root to parent is a
         * separate, optional step.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityOnBoardingTagsVocabularyBinding {
            val root = inflater.inflate(R.layout.activity_on_boarding_tags_vocabulary, parent, false)
            // With attachToParent true and parent null, nothing is added and the binding is still
            // returned.
            if (attachToParent) parent?.addView(root)
            // Each field is looked up once here, so later access needs no search of the tree.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityOnBoardingTagsVocabularyBinding = ActivityOnBoardingTagsVocabularyBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.btnBeginner),
            ViewCompat.requireViewById(rootView, R.id.btnIntermediate),
            ViewCompat.requireViewById(rootView, R.id.btnAdvanced)
        )
    }
}
