/*
 * Gives the add-own-vocabulary screen typed access to its views: inflate creates the tree from
 * activity_add_own_vocabulary and bind casts the root to ScrollView, then resolves the word field,
 * the verb, noun, adjective and adverb radio buttons, the definition field and the cancel and save
 * views. Each lookup runs once, so later reads are plain field accesses.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_add_own_vocabulary.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityAddOwnVocabularyBinding private constructor(
    val root: ScrollView,
    val cancelButton: ImageView,
    val wordField: EditText,
    val verbButton: RadioButton,
    val nounButton: RadioButton,
    val adjectiveButton: RadioButton,
    val adverbButton: RadioButton,
    val definitionField: AutoCompleteTextView,
    val saveButton: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAddOwnVocabularyBinding = inflate(inflater, null, false)

        /**
         * Builds the view without attaching it, then adds it to parent only when attachToParent is
         * true and parent is non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAddOwnVocabularyBinding {
            val root = inflater.inflate(R.layout.activity_add_own_vocabulary, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind does the cast and the lookups; a layout whose root is not a ScrollView makes
            // the cast throw ClassCastException.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityAddOwnVocabularyBinding = ActivityAddOwnVocabularyBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.cancelButton),
            ViewCompat.requireViewById(rootView, R.id.wordField),
            ViewCompat.requireViewById(rootView, R.id.verbButton),
            ViewCompat.requireViewById(rootView, R.id.nounButton),
            ViewCompat.requireViewById(rootView, R.id.adjectiveButton),
            ViewCompat.requireViewById(rootView, R.id.adverbButton),
            ViewCompat.requireViewById(rootView, R.id.definitionField),
            ViewCompat.requireViewById(rootView, R.id.saveButton)
        )
    }
}
