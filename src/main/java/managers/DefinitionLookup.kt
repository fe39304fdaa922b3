package managers

import com.velmerel.managers.DictionaryLookup
import com.velmerel.managers.PastQuotesManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.toQuote
import com.velmerel.model.Quote
import com.velmerel.model.UserQuote

/** The words (with their definitions) the user has been shown in the feed. */
object DefinitionLookup {

    /**
     * Records the word given in its stored text form among the past words (PastQuotesManager),
     * dated now, where the past-words list reads it.
     */
    fun save(quote: String) {
        PastQuotesManager.addPastQuote(UserQuote.fromRenderQuoteFormat(quote))
    }

    /**
     * The content's entries for [word] (the same word, ignoring case) with a definition, each as
     * the own-word editor fills it in: the word, and as its text the word type and definition
     * ("verb to take something for a while ..."). Empty for a blank word or one the content lacks.
     */
    fun lookup(word: String): List<Quote> {
        val term = word.trim()
        if (term.isEmpty()) return emptyList()
        return QuotesManager.searchByWord(term)
            .map { it.toQuote() }
            .filter { it.word.trim().equals(term, ignoreCase = true) }
            .mapNotNull { entry ->
                val definition = DictionaryLookup.lookupDefinition(entry.word).orEmpty().trim()
                if (definition.isEmpty()) {
                    null
                } else {
                    Quote().apply {
                        this.word = entry.word.trim()
                        this.text = "${entry.text.trim()} $definition".trim()
                    }
                }
            }
            .distinctBy { it.text }
    }
}
