package texts

import androidx.annotation.StringRes
import com.velmerel.vocabulary.R

/** The word the app uses for its categories of content (its topics). */
@StringRes
fun categoryNoun(): Int = R.string.category_noun
