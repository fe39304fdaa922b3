package com.velmerel.model

import android.content.Context
import androidx.annotation.Keep
import com.velmerel.vocabulary.R
import java.io.Serializable

/**
 * A topic the feed can show. [isFree] and [isPremium] are the category's own access flags;
 * [locked] and [ownMix] are stamped by the category pipeline; [isEditable] says whether the user
 * may take it out of their topics (the content sort index marks it).
 */
@Keep
data class Category(
    val id: String = "",
    val name: String? = null,
    val description: String? = null,
    val isFree: Boolean = false,
    val isNew: Boolean = false,
    val isPremium: Boolean = false,
    val locked: Boolean = false,
    val ownMix: Boolean = false,
    val flag: Boolean = false,
    val order: String? = null,
    val image: String? = null,
    val color: String? = null,
    val timestamp: Long = 0L,
    val visible: Boolean = true,
    val emoji: String? = null,
    val displayStyle: String? = null,
    val isEditable: Boolean = true,
    /** The content database's numeric id of the category (its batch id); null for categories from elsewhere. */
    val realmId: String? = null,
) : Serializable {
    companion object {
        private const val WANT_TO_MEMORIZE_ID = "want-to-memorize"

        /** A collection as a category: its id is the category id, its name the title. */
        @JvmStatic
        fun fromCollection(collection: Collection): Category =
            Category(id = collection.id, name = collection.name)

        /** As [fromCollection], with the built-in "want to memorize" collection's title localized. */
        @JvmStatic
        fun fromCollection(collection: Collection, context: Context): Category {
            val name = if (collection.id == WANT_TO_MEMORIZE_ID) {
                context.getString(R.string.want_to_memorize)
            } else {
                collection.name
            }
            return Category(id = collection.id, name = name)
        }
    }
}
