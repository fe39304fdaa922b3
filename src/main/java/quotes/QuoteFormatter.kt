package quotes

import android.content.Context
import com.velmerel.model.Quote
import com.velmerel.model.WordType
import com.velmerel.vocabulary.R

/**
 * The part of speech of a vocabulary entry. An own word is stored as "word @ type definition"
 * (QuoteFactory.create reads "word" as the entry's word and "type definition" as its text), with
 * the type written as the content writes it ("borrow @ verb").
 */
object QuoteFormatter {

    private val labels = listOf(
        WordType.Verb to R.string.word_type_verb,
        WordType.Noun to R.string.word_type_noun,
        WordType.Adjective to R.string.word_type_adjective,
        WordType.Adverb to R.string.word_type_adverb,
    )

    /** The label of the type at [index] of the editor's choices (0 verb, 1 noun, 2 adjective, 3 adverb). */
    fun labelFor(index: Int, context: Context): String =
        context.getString(labels[index.coerceIn(0, labels.lastIndex)].second)

    /** The type [quote]'s text starts with; null when it names none of them. */
    fun typeOf(quote: Quote, context: Context): WordType? = labelOf(quote, context)?.first

    /** [quote]'s text without the leading type: the definition. */
    fun formatText(quote: Quote, context: Context): String {
        val text = quote.text.trim()
        val label = labelOf(quote, context)?.second ?: return text
        return text.substring(label.length).trim()
    }

    private fun labelOf(quote: Quote, context: Context): Pair<WordType, String>? {
        val text = quote.text.trim()
        return labels
            .map { (type, res) -> type to context.getString(res) }
            .firstOrNull { (_, label) ->
                text.equals(label, ignoreCase = true) || text.startsWith("$label ", ignoreCase = true)
            }
    }
}
