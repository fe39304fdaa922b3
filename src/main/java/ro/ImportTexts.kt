package ro

import android.content.Context
import com.velmerel.vocabulary.R

/** [count] with the word in its singular or plural form: "1 word", "3 words". */
fun quantityText(context: Context, count: Int): String =
    context.resources.getQuantityString(R.plurals.import_word_count, count, count)

/** The message shown when some pasted lines could not be saved; they stay in the box. */
fun importErrorText(context: Context): String = context.getString(R.string.import_error)
