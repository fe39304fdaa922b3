package om

import com.velmerel.managers.DictionaryLookup
import com.velmerel.managers.toQuote
import com.velmerel.model.Quote
import com.velmerel.model.UserQuote

/**
 * What the content says of a word that the import found in it: its definition and its word type,
 * which the own word is saved with ("commute @ verb to travel ...", as the own-word editor writes
 * "word @ type definition").
 */
object StreakStatus {

    /** A content entry's word type as the content writes it: "verb" in "commute @ verb". */
    class WordSource(val name: String)

    /** The content's definition of [quote]'s word; empty when the content has none. */
    fun extractLabel(quote: Quote): String = DictionaryLookup.lookupDefinition(quote.word).orEmpty()

    /** The word type of the content entry [quote]. */
    fun sourceOf(quote: UserQuote): WordSource = WordSource(quote.toQuote().text.trim())
}
