/*
 * One display of the saved card: an id for expiry, the quote and the collection name.
 */
package app.zalrovia

import com.velmerel.model.UserQuote

data class ZalroviaSavedCardState(
    val id: Int,
    val quote: UserQuote,
    val collectionName: String,
)
