package res

import com.velmerel.vocabulary.R

/**
 * The string resources the category code names through this object, as resource ids of R.
 * [own] and [pastQuotes] are the same labels as [own_quotes] and [past_quotes].
 */
object StringRes {
    val favorites: Int get() = R.string.favorites
    val own_quotes: Int get() = R.string.own_quotes
    val own: Int get() = R.string.own_quotes
    val past_quotes: Int get() = R.string.past_quotes
    val pastQuotes: Int get() = R.string.past_quotes
    val mood: Int get() = R.string.mood
    val collections: Int get() = R.string.collections
    val default_category: Int get() = R.string.default_category
    val untitled_category: Int get() = R.string.untitled_category
}
